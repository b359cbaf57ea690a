/*
 * Turns a packed ARGB color int into four floats in RGBA order, each scaled from 0–255 to 0–1, so
 * 255 becomes 1.0.
 */
package app.render

import android.graphics.Color

data class ColorFloatArray(
    private var color: Int = 0
) : FloatArrayProvider {
    override fun toFloatArray() = floatArrayOf(
        Color.red(color) / 255f,    // Red
        Color.green(color) / 255f,  // Green
        Color.blue(color) / 255f,   // Blue
        Color.alpha(color) / 255f   // Alpha
    )
}
