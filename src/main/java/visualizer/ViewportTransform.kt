package visualizer

import android.graphics.RectF

/**
 * Maps between view pixels and a centred, y-up normalized space.
 */
interface ViewportTransform {
    var pixelMultiplication: Float
    var rateMultiplication: Float
    var boundRect: RectF
    val boundHeight: Float
    val boundWidth: Float

    fun toPixelX(x: Float): Float
    fun toPixelY(y: Float): Float
    fun toNormalizedX(x: Float): Float
    fun toNormalizedY(y: Float): Float
}
