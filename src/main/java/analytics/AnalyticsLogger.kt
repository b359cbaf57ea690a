/*
 * Sends a Firebase Analytics event only while the app has a current session, stamping every event
 * with build phase, session id and elapsed session time before any caller parameters.
 */
package analytics

import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kr.co.valrarix.flashbomb.application.FlashBombApp

object AnalyticsLogger {

    fun logEvent(
        name: String,
        block: (ParametersBuilder.() -> Unit)? = null
    ) {
        // Without a session the event is dropped silently.
        val session = FlashBombApp.currentSession ?: return
        Firebase.analytics.logEvent(
            name,
            with(ParametersBuilder()) {
                // The build phase is always the literal "release".
                param(
                    ParamKey.BUILD_PHASE.toKey(),
                    "release"
                )
                param(
                    ParamKey.SESSION_ID.toKey(),
                    session.id
                )
                param(
                    ParamKey.SESSION_TIME.toKey(),
                    session.elapsedMillis
                )
                // The caller's block runs after the common params, before bundle is read.
                block?.invoke(this)
                // The bundle is the result of the with block and becomes the event's parameters.
                bundle
            }
        )
    }
}
