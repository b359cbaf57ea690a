package review

import app.support.ErrorReporter
import mc.d_2

internal object ReviewErrorLogger : d_2<Throwable> {
    fun logError(throwable: Throwable) {
        ErrorReporter.reportThrowable(throwable)
    }

    /**
     * Forwards each received throwable unchanged to ErrorReporter.
     */
    override fun accept(t: Throwable) {
        logError(t)
    }
}
