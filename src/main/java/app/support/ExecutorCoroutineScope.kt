/*
 * Provides a coroutine scope whose coroutines all run on one dedicated executor thread. A
 * SupervisorJob is used, so one failing child does not cancel its siblings.
 */
package app.support

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

open class ExecutorCoroutineScope(
    parentJob: Job? = null,
    threadFactory: ThreadFactory? = null,
) : CoroutineScope {
    /**
     * When parentJob is given, the supervisor becomes its child, so cancelling the parent cancels
     * this scope. Each instance creates its own executor.
     */
    private val context: CoroutineContext = SupervisorJob(parentJob).plus(
        (
            if (threadFactory != null) {
                Executors.newSingleThreadExecutor(threadFactory)
            } else {
                Executors.newSingleThreadExecutor()
            }
        ).asCoroutineDispatcher()
    )

    override val coroutineContext: CoroutineContext = context
}
