/*
 * Draws a colour-fading trail by sampling a Catmull-Rom curve through the nodes at segmentCount +
 * 1 evenly spaced values of t and joining the samples with straight lines. Each line takes the
 * blend of the two colours at its end t, and pointAt maps t onto a span between two nodes before
 * catmullRom evaluates each axis.
 */
package path

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import androidx.core.graphics.ColorUtils

class PathRendererImpl : PathRenderer {
    override var segmentCount: Int = 32

    private val paint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 12f
    }

    override fun draw(canvas: Canvas, nodes: List<PointF>, startColor: Int, endColor: Int) {
        if (nodes.size < 2 || segmentCount < 1) return
        var previous = pointAt(nodes, 0f)
        for (i in 1..segmentCount) {
            val t = i.toFloat() / segmentCount
            val current = pointAt(nodes, t)
            paint.color = ColorUtils.blendARGB(startColor, endColor, t)
            canvas.drawLine(previous.x, previous.y, current.x, current.y, paint)
            previous = current
        }
    }

    /**
     * Point at [t] (0 = first node, 1 = last) on a Catmull-Rom curve through the nodes.
     */
    private fun pointAt(nodes: List<PointF>, t: Float): PointF {
        val scaled = t * (nodes.size - 1)
        // The clamp keeps t = 1 in the last span. With 4 nodes, scaled = 3 gives index 2 and u =
        // 1, which lands exactly on the last node.
        val index = scaled.toInt().coerceAtMost(nodes.size - 2)
        val u = scaled - index
        // At either end the outermost node stands in as its own missing neighbour, so the curve
        // still starts at the first node and ends at the last.
        val p0 = nodes[(index - 1).coerceAtLeast(0)]
        val p1 = nodes[index]
        val p2 = nodes[index + 1]
        val p3 = nodes[(index + 2).coerceAtMost(nodes.size - 1)]
        return PointF(catmullRom(p0.x, p1.x, p2.x, p3.x, u), catmullRom(p0.y, p1.y, p2.y, p3.y, u))
    }

    private fun catmullRom(p0: Float, p1: Float, p2: Float, p3: Float, u: Float): Float {
        val u2 = u * u
        val u3 = u2 * u
        return 0.5f * (2 * p1 + (p2 - p0) * u + (2 * p0 - 5 * p1 + 4 * p2 - p3) * u2 + (3 * p1 - p0 - 3 * p2 + p3) * u3)
    }
}
