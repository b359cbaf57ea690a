package analytics

/** [toKey()]는 snake_case 를 생성하세요 */
enum class Satisfaction : AnalyticsKey {
    UNKNOWN,
    GOOD,
    BAD,
    ;

    /**
     * UNKNOWN gives "unknown". The key follows the constant name exactly.
     */
    fun toKey(): String {
        return AnalyticsKey.Names.lowerName(this)
    }
}
