/*
 * Routes errors and log messages. The logging calls do nothing here, and reportThrowable forwards
 * to whatever handler setErrorHandler last stored, if any.
 */
package app.support

object ErrorReporter {

    @JvmStatic
    fun logThrowable(throwable: Throwable, message: String = "Stack trace") {
    }

    /**
     * Passes the throwable to the registered error handler, if any.
     */
    @JvmStatic
    fun reportThrowable(throwable: Throwable) {
        errorHandler?.invoke(throwable)
    }

    @JvmStatic
    fun log(message: String, level: Int = 0) {
    }

    private var errorHandler: ((Throwable) -> Unit)? = null

    /**
     * Passing null removes the handler, after which reportThrowable drops throwables silently.
     */
    fun setErrorHandler(handler: ((Throwable) -> Unit)?) {
        errorHandler = handler
    }
}

fun log(message: String) = ErrorReporter.log(message)

/**
 * Makes the same call as log, ErrorReporter.log with level 0.
 */
fun reportLog(message: String) = ErrorReporter.log(message)

fun logThrowable(throwable: Throwable) = ErrorReporter.logThrowable(throwable)

fun reportThrowable(throwable: Throwable) = ErrorReporter.reportThrowable(throwable)
