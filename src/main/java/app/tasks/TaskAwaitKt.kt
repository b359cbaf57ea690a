package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.MoreExecutors.directExecutor
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * When isComplete is true the result is read at once without suspending. exception is checked before
 * isCanceled, so an exception wins over a cancellation.
 */
private suspend fun <T> awaitInternal(task: Task<T>, token: CancellationTokenSource?): T {
    if (task.isComplete) {
        task.exception?.let { throw it }
        if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        }
        @Suppress("UNCHECKED_CAST")
        return task.result as T
    }

    // The listener runs on directExecutor(). It repeats the fast-path order: exception first, then
    // isCanceled, then the value.
    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(directExecutor(), object : OnCompleteListener<T> {
            override fun onComplete(completed: Task<T>) {
                val e = completed.exception
                if (e == null) {
                    if (completed.isCanceled) {
                        // This ends the awaiting coroutine with a CancellationException rather
                        // than a value.
                        cont.cancel()
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        cont.resume(completed.result as T)
                    }
                } else {
                    cont.resumeWithException(e)
                }
            }
        })
        // This is only wired when a token is given. await() passes null, so cancelling the caller
        // does not reach the task.
        if (token != null) {
            cont.invokeOnCancellation { token.cancel() }
        }
    }
}

suspend fun <T> Task<T>.await(): T = awaitInternal(this, null)
