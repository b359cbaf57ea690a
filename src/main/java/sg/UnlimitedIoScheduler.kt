@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_OVERRIDE_ERROR")

package sg

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.checkParallelism
import kotlinx.coroutines.scheduling.BlockingContext
import kotlinx.coroutines.scheduling.DefaultScheduler
import kotlinx.coroutines.scheduling.MAX_POOL_SIZE

internal object UnlimitedIoScheduler : CoroutineDispatcher() {
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        if (parallelism >= MAX_POOL_SIZE) return this
        // Limits of at least MAX_POOL_SIZE return this same object; only smaller limits go to the base
        // class.
        return super.limitedParallelism(parallelism)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        DefaultScheduler.dispatchWithContext(block, BlockingContext, false)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        // Same as dispatch except that dispatchWithContext receives true as its last argument.
        DefaultScheduler.dispatchWithContext(block, BlockingContext, true)
    }
}
