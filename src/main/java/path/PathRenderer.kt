package path

import android.graphics.Canvas
import android.graphics.PointF

/**
 * Draws a smooth trail through nodes, split into [segmentCount] segments whose colour fades from
 * startColor at the first node to endColor at the last.
 */
interface PathRenderer {
    var segmentCount: Int

    fun draw(canvas: Canvas, nodes: List<PointF>, startColor: Int, endColor: Int)
}
