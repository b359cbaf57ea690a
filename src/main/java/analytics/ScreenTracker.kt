package analytics

import android.os.SystemClock

interface ScreenTracker {
    fun getCurrentScreen(): ScreenName?
    fun getScreenStartTime(): Long?
    fun setScreenStartTime(time: Long?)

    /**
     * Called last in both show and pause events. The default adds nothing.
     */
    fun fillEvent(params: j9.b_2) {
        // override to add screen-specific params
    }

    fun logScreenShow() {
        val screenName = getCurrentScreen() ?: return
        // The start time must be set here, or logScreenPause skips its event.
        setScreenStartTime(SystemClock.elapsedRealtime())
        AnalyticsLogger.logEvent(AnalyticsEvent.SCREEN_SHOW.toKey()) {
            c(
                ParamKey.SCREEN_NAME.toKey(),
                screenName.toKey()
            )
            fillEvent(this)
        }
    }

    fun logScreenPause() {
        val screenName = getCurrentScreen() ?: return
        // No pause event without a recorded start time. The start is never cleared, so repeated
        // pauses measure from the same show.
        val duration = SystemClock.elapsedRealtime() - (getScreenStartTime() ?: return)
        AnalyticsLogger.logEvent(AnalyticsEvent.SCREEN_PAUSE.toKey()) {
            c(
                ParamKey.SCREEN_NAME.toKey(),
                screenName.toKey()
            )
            b(
                ParamKey.DURATION.toKey(),
                duration
            )
            fillEvent(this)
        }
    }
}
