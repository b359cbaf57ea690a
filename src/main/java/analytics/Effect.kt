/*
 * Effect kinds whose toKey gives the lowercased name, e.g. TURN_ON gives "turn_on".
 */
package analytics

/** [toKey()]는 snake_case 를 생성하세요 */
enum class Effect : AnalyticsKey {
    BEAT,
    TOUCH,
    SOUND,
    SHAKE,
    TURN_ON,
    FASTEST,
    ;

    fun toKey(): String {
        return AnalyticsKey.Names.lowerName(this)
    }
}
