/*
 * Logs a show event when a screen resumes and a pause event carrying the time spent on it.
 * Implementers supply currentScreen and storage for screenStartTime, and fillEvent lets them add
 * parameters to both events. A screen whose currentScreen is null logs nothing.
 */
package analytics

import android.os.SystemClock
import com.google.firebase.analytics.ktx.ParametersBuilder

interface ScreenTracker {
    val currentScreen: ScreenName?
    var screenStartTime: Long?

    fun fillEvent(params: ParametersBuilder) {
        // override to add screen-specific params
    }

    fun onViewResume() {
        logScreenShow()
    }

    fun onViewPause() {
        logScreenPause()
    }

    fun logScreenShow() {
        val screenName = currentScreen ?: return
        // The start time must be recorded here because logScreenPause skips logging while it is
        // null.
        screenStartTime = SystemClock.elapsedRealtime()
        AnalyticsLogger.logEvent(AnalyticsEvent.SCREEN_SHOW.toKey()) {
            param(
                ParamKey.SCREEN_NAME.toKey(),
                screenName.toKey()
            )
            fillEvent(this)
        }
    }

    fun logScreenPause() {
        val screenName = currentScreen ?: return
        // Milliseconds on the monotonic clock, e.g. shown at 1000 and paused at 4500 gives a
        // duration of 3500.
        val duration = SystemClock.elapsedRealtime() - (screenStartTime ?: return)
        AnalyticsLogger.logEvent(AnalyticsEvent.SCREEN_PAUSE.toKey()) {
            param(
                ParamKey.SCREEN_NAME.toKey(),
                screenName.toKey()
            )
            param(
                ParamKey.DURATION.toKey(),
                duration
            )
            fillEvent(this)
        }
    }
}
