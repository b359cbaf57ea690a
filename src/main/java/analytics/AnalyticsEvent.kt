/*
 * Lists the app's analytics event kinds; toKey prefixes "fb_" to the lowercased constant name, so
 * SESSION_STARTED is sent as "fb_session_started".
 */
package analytics

/**
 * [toKey()]는 fb_ snake_case 를 생성하세요
 * */
enum class AnalyticsEvent : AnalyticsKey {
    SESSION_STARTED,
    SESSION_ENDED,

    SCREEN_SHOW,
    SCREEN_PAUSE,

    TORRIVO_STARTED,
    TORRIVO_ENDED,
    PERMISSION_GRANTED,
    TUTORIAL_STARTED,
    TUTORIAL_ENDED,
    BACKGROUND_PURCHASED,
    DAILY_USE_PURCHASED,
    SWIPE_USE_PURCHASED,
    USER_REVIEW,
    ;

    fun toKey(): String {
        return ("fb_" + AnalyticsKey.Names.lowerName(this))
    }
}
