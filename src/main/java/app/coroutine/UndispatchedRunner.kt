/*
 * Runs suspend blocks directly on the calling thread instead of dispatching them, using internal
 * kotlinx.coroutines declarations. startCoroutineUndispatched applies the completion's thread
 * context around the first run and resumes the completion itself when the block finishes without
 * suspending. invokeUndispatched runs a block inside a ScopeCoroutine and turns its immediate
 * result into a return value, a thrown exception or COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.coroutine

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Starts undispatched coroutine with given [completion].
 */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // From here on, the continuation returned by probeCoroutineCreated is the one resumed, never
    // completion directly.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The completion's thread context elements are installed only for the synchronous part and
        // restored in the finally block.
        val oldValue = updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw fails actualCompletion instead of propagating to the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }

    // When suspended, the block resumes actualCompletion later, so resuming here would complete it twice.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Invokes [block] in an undispatched way in this currently executing scope.
 */
fun <T, R> ScopeCoroutine<T>.invokeUndispatched(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        @Suppress("UNCHECKED_CAST")
        ((block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this))
    } catch (e: Throwable) {
        // Wrapping a throw lets makeCompletingOnce record it as an exceptional completion.
        CompletedExceptionally(e)
    }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> {
            // Completes the scope with the result; COMPLETING_WAITING_CHILDREN means children are
            // still running, so the caller is told to suspend.
            val state = makeCompletingOnce(result)
            if (state === COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED else when (state) {
                is CompletedExceptionally -> throw state.cause
                else -> state.unboxState()
            }
        }
    }
}
