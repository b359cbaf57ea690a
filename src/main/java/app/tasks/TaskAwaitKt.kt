package app.tasks

import d8.b_2
import d8.e_2
import d8.j_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * When q() is true the result is read at once without suspending. m() is checked before p(), so an
 * exception wins over a cancellation.
 */
private suspend fun <T> awaitInternal(task: j_2<T>, token: b_2?): T {
    if (task.q()) {
        task.m()?.let { throw it }
        if (task.p()) {
            throw CancellationException("Task $task was cancelled normally.")
        }
        @Suppress("UNCHECKED_CAST")
        return task.n() as T
    }

    // The listener runs on ListenerExecutor. It repeats the fast-path order: exception first, then
    // p(), then the value.
    return suspendCancellableCoroutine { cont ->
        task.d(ListenerExecutor, object : e_2 {
            override fun a(completed: j_2<T>) {
                val e = completed.m()
                if (e == null) {
                    if (completed.p()) {
                        // This ends the awaiting coroutine with a CancellationException rather
                        // than a value.
                        cont.cancel()
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        cont.resume(completed.n() as T)
                    }
                } else {
                    cont.resumeWithException(e)
                }
            }
        })
        // This is only wired when a token is given. await() passes null, so cancelling the caller
        // does not reach the task.
        if (token != null) {
            cont.invokeOnCancellation { token.a() }
        }
    }
}

suspend fun <T> j_2<T>.await(): T = awaitInternal(this, null)
