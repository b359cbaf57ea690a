/*
 * Holds the bound rectangle and the pixel and rate multipliers, all zero until setViewportSize
 * runs. Every conversion goes to the top-level functions, which get this object and read or update
 * these fields.
 */
package visualizer

import android.graphics.PointF
import android.graphics.RectF

class ViewportTransformImpl : ViewportTransform {
    override var boundRect: RectF = RectF(0f, 0f, 0f, 0f)
    override val boundHeight: Float get() = computeBoundHeight(this)
    override val boundWidth: Float get() = computeBoundWidth(this)
    override var pixelMultiplication = 0f
    override var rateMultiplication = 0f

    override fun toPixelX(x: Float): Float = toPixelX(this, x)

    override fun toPixelY(y: Float): Float = toPixelY(this, y)

    override fun toNormalizedX(x: Float): Float = normalizeX(this, x)

    override fun toNormalizedY(y: Float): Float = normalizeY(this, y)

    /**
     * The two-argument call resolves to the top-level function, not to this one-argument member.
     */
    fun normalizePoint(point: PointF): PointF = normalizePoint(this, point)

    fun normalizeRect(rect: RectF): RectF = normalizeRect(this, rect)

    override fun toPixelPoint(point: PointF): PointF = toPixelPoint(this, point)

    override fun setViewportSize(width: Int, height: Int) {
        setViewportSize(this, width, height)
    }
}
