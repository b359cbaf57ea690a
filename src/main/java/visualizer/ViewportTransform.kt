package visualizer

import android.graphics.PointF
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
    fun toPixelPoint(point: PointF): PointF
    fun setViewportSize(width: Int, height: Int)

    /**
     * Normalized position of a point given in rate units.
     */
    fun PointF.convertPoint(): PointF = normalizePoint(this@ViewportTransform, this)

    fun mapRect(rect: RectF): RectF = normalizeRect(this, rect)

    /**
     * Normalized length of a horizontal length given in rate units.
     */
    fun sizeX(size: Float): Float = toNormalizedX(size)

    fun sizeY(size: Float): Float = toNormalizedY(size)
}
