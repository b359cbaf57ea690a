package draw

import android.graphics.Canvas
import android.graphics.PointF

/**
 * Draws a line through points on a canvas, its colour running from the first point to the last.
 */
interface LinePainter {
    fun setWidth(width: Int)

    fun draw(canvas: Canvas, points: List<PointF>, startColor: Int, endColor: Int)
}
