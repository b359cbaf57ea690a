/*
 * Quad drawn as triangles 0-1-2 and 0-2-3 over corners ordered top-left, bottom-left,
 * bottom-right, top-right; setCorners writes them and uploads.
 */
package app.gfx.shape

import android.graphics.RectF
import app.gl.shader.PositionVertexShader
import app.render.GlPoint

open class RectShape : PositionVertexShader(4) {
    override val indices: ShortArray = shortArrayOf(0, 1, 2, 0, 2, 3)

    fun setCorners(left: Float, top: Float, right: Float, bottom: Float) {
        attributes[0] = GlPoint(left, top)
        attributes[1] = GlPoint(left, bottom)
        attributes[2] = GlPoint(right, bottom)
        attributes[3] = GlPoint(right, top)
        upload()
    }

    fun setRect(rect: RectF) {
        setCorners(rect.left, rect.top, rect.right, rect.bottom)
    }
}
