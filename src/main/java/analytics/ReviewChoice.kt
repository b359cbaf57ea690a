/*
 * Review prompt answers, reported by toKey as lowercased names such as "review_now".
 */
package analytics

/** [toKey()]는 snake_case 를 생성하세요 */
enum class ReviewChoice : AnalyticsKey {
    CLOSE,
    REVIEW_NOW,
    NOT_NOW,
    ;

    fun toKey(): String {
        return AnalyticsKey.Names.lowerName(this)
    }
}
