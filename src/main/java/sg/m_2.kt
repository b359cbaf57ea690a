package sg

import jd.g_2
import lg.i0_2
import qg.o_2

internal object m_2 : i0_2() {
    override fun z0(parallelism: Int): i0_2 {
        o_2.a(parallelism)
        if (parallelism >= l_2.d) return this
        // Limits of at least l_2.d return this same object; only smaller limits go to the base
        // class.
        return super.z0(parallelism)
    }

    override fun w0(context: g_2, block: Runnable) {
        sg.c_2.y.B0(block, l_2.h, false)
    }

    override fun x0(context: g_2, block: Runnable) {
        // Same as w0 except that B0 receives true as its last argument.
        sg.c_2.y.B0(block, l_2.h, true)
    }
}
