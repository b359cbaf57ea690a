/*
 * Strokes the points as separate round-capped segments with one reused paint. When the colours
 * differ, a single linear gradient runs straight from the first point to the last, so the colour
 * follows that axis and not the distance along the line.
 */
package draw

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader

class LinePainterImpl : LinePainter {
    private val paint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    override fun setWidth(width: Int) {
        paint.strokeWidth = width.toFloat()
    }

    override fun draw(canvas: Canvas, points: List<PointF>, startColor: Int, endColor: Int) {
        if (points.size < 2) return
        val first = points.first()
        val last = points.last()
        // One colour needs no gradient.
        if (startColor == endColor) {
            // Clears any gradient a previous call left on the shared paint, which would otherwise
            // override the plain colour.
            paint.shader = null
            paint.color = startColor
        } else {
            paint.shader = LinearGradient(first.x, first.y, last.x, last.y, startColor, endColor, Shader.TileMode.CLAMP)
        }
        for (i in 1 until points.size) {
            canvas.drawLine(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y, paint)
        }
    }
}
