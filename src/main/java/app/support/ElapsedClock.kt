package app.support

import android.os.SystemClock

object ElapsedClock {
    // Keeps the lowest 28 bits
    fun elapsedRealtimeMasked(): Int = (SystemClock.elapsedRealtime() and 0xFFFFFFF).toInt()
}
