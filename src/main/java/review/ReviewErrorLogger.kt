/*
 * Passes every Throwable it receives to ErrorReporter, so it can serve as an Rx error consumer.
 */
package review

import app.support.ErrorReporter
import io.reactivex.functions.Consumer

internal object ReviewErrorLogger : Consumer<Throwable> {
    fun logError(throwable: Throwable) {
        ErrorReporter.reportThrowable(throwable)
    }

    override fun accept(t: Throwable) {
        logError(t)
    }
}
