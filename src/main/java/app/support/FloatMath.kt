package app.support

import kotlin.math.sqrt

/**
 * Smoothly maps the value scaled by [rate] into the range (-1, 1).
 */
fun Float.saturate(rate: Float): Float {
    val x = this * rate
    // Example: this=1 and rate=1 give 1/√2 ≈ 0.707; rate=0 gives 0.
    return x / sqrt(x * x + 1)
}
