package analytics

import kr.co.valrarix.flashbomb.application.FlashBombApp

object AnalyticsLogger {

    fun logEvent(
        name: String,
        block: (j9.b_2.() -> Unit)? = null
    ) {
        // Without a current session, nothing is logged.
        val session = FlashBombApp.currentSession ?: return
        j9.a_2.a(ob.a_2.a).logEvent(
            name,
            with(j9.b_2()) {
                // Every event carries build phase "release", session id and session time.
                c(
                    ParamKey.BUILD_PHASE.toKey(),
                    "release"
                )
                c(
                    ParamKey.SESSION_ID.toKey(),
                    session.id
                )
                b(
                    ParamKey.SESSION_TIME.toKey(),
                    session.elapsedMillis
                )
                // The caller's block runs after the common params, before a().
                block?.invoke(this)
                a()
            }
        )
    }
}
