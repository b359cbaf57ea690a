/*
 * Starts coroutines through their interceptor, and if starting throws, fails the completion
 * continuation and rethrows so the caller also sees the error. startCoroutineCancellable first
 * creates the coroutine from a suspend lambda with a receiver and passes an optional cancellation
 * handler.
 */
@file:Suppress("OPT_IN_USAGE_ERROR")

package app.coroutine

import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

fun startCoroutineSafely(coroutine: Continuation<Unit>, completion: Continuation<*>) {
    try {
        // Resuming with Unit runs the coroutine body from its start, through the intercepted
        // continuation.
        coroutine.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithFailure(completion, e)
    }
}

fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion)
            .intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithFailure(completion, e)
    }
}

/**
 * Resumes started coroutine with failure -- delegating exception to the caller of startCoroutine[Cancellable]
 */
private fun resumeWithFailure(completion: Continuation<*>, e: Throwable) {
    // [1] Resume the coroutine with the failure
    completion.resumeWith(Result.failure(e))
    // [2] Rethrow exception from startXXX
    throw e
}
