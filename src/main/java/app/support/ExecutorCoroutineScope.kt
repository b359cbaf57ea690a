package app.support

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import jd.g_2
import lg.l0_2
import lg.m1_2
import lg.o2_2
import lg.u1_2

open class ExecutorCoroutineScope(
    parentJob: u1_2? = null,
    threadFactory: ThreadFactory? = null,
) : l0_2 {
    /**
     * Each instance creates its own single-thread executor and uses it in its context.
     */
    private val context: g_2 = o2_2.a(parentJob).W(
        m1_2.b(
            if (threadFactory != null) {
                Executors.newSingleThreadExecutor(threadFactory)
            } else {
                Executors.newSingleThreadExecutor()
            }
        )
    )

    override fun e(): g_2 = context
}
