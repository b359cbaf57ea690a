/*
 * Names event parameters; toKey lowercases the constant, so SESSION_ID is sent as "session_id".
 * Renaming a constant changes the reported key.
 */
package analytics

/** [toKey()]는 snake_case 를 생성하세요 */
enum class ParamKey : AnalyticsKey {
    BUILD_PHASE,
    SESSION_ID,
    SESSION_TIME,
    SCREEN_NAME,
    TORRIVO_NAME,
    DURATION,

    BACKGROUND_ID,
    DAILY_USE_PURCHASE_SCREEN_NAME,

    SCREEN_MODE_PREVIEW_ID,
    ACTION,

    SATISFACTION,
    ;

    fun toKey(): String {
        return AnalyticsKey.Names.lowerName(this)
    }
}
