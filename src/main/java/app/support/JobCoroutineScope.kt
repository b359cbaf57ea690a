package app.support

import jd.g_2
import lg.a1_2
import lg.l0_2
import lg.o2_2
import lg.u1_2

class JobCoroutineScope(parentJob: u1_2? = null) : l0_2 {
    /**
     * Built once per instance, so every e() call returns the same context.
     */
    private val context: g_2 = o2_2.a(parentJob).W(a1_2.c())

    override fun e(): g_2 = context
}
