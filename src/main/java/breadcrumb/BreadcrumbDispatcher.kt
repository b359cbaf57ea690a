package breadcrumb

/** Holds the sinks that breadcrumb strings are handed to. */
object BreadcrumbDispatcher {

    private val loggers = mutableListOf<(String) -> Unit>()

    fun addBreadcrumbLogger(logger: (String) -> Unit) {
        loggers.add(logger)
    }
}
