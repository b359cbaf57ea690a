/*
 * Builds a filled ellipse as a triangle fan: vertex 0 stays at the origin, and updateEllipse
 * places ring vertices 1..pointSize around it, then translates and uploads them.
 */
package app.gfx.shape

import android.graphics.PointF
import app.gl.shader.PositionVertexShader
import app.render.GlPoint
import kotlin.math.cos
import kotlin.math.sin

class CircleShape(private val pointSize: Short) : PositionVertexShader(pointSize.plus(1)) {
    private val angleStep = 6.2831855f / pointSize
    override val indices: ShortArray

    init {
        attributes[0] = GlPoint.origin()

        // Triangle fan around vertex 0; the last triangle closes back on vertex 1
        val indexList = mutableListOf<Short>()
        // For pointSize 3 the loop yields 0,1,2 0,2,3 0,3,1, giving pointSize triangles and 3 *
        // pointSize indices.
        var index: Short = 1
        while (true) {
            indexList.add(0)
            val next = (index + 1).toShort()
            indexList.add(index)
            if (next > pointSize) {
                indexList.add(1)
                break
            }
            indexList.add(next)
            index = next
        }
        indices = indexList.toShortArray()
    }

    fun updateEllipse(center: PointF, width: Float, height: Float) {
        var angle = 0f
        for (i in 1..pointSize) {
            // Ring points are offsets from the origin scaled by half the width and height; the
            // center comes from setTranslation rather than being added here.
            attributes[i] = GlPoint(
                x = cos(angle.toDouble()).toFloat() * width / 2f,
                y = sin(angle.toDouble()).toFloat() * height / 2f
            )
            angle += angleStep
        }
        setTranslation(center.x, center.y)
        upload()
    }
}
