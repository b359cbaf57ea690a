/*
 * Draws a highlight with two shapes in one shader program: a rectangle and a three-by-three cross
 * gradient whose colour stops are set once at construction. updateRect moves both shapes onto a
 * new rectangle.
 */
package ui.highlight

import android.graphics.Color
import android.graphics.RectF
import app.gfx.shape.CrossGradientShape
import app.gfx.shape.RectShape
import app.render.ShaderProgram

class HighlightOverlay : ShaderProgram() {
    private val outerShape = RectShape()
    private val innerShape = CrossGradientShape(3, 3)

    init {
        addShader(outerShape)
        addShader(innerShape)
        with(innerShape) {
            setHorStop(0, Color.parseColor("#00FFFFFF"))
            setHorStop(1, Color.parseColor("#FFFFFFFF"))
            setHorStop(2, Color.parseColor("#00FFFFFF"))

            setVerStop(0, Color.parseColor("#FFFFFF00"))
            setVerStop(1, Color.parseColor("#FFFF0000"))
            setVerStop(2, Color.parseColor("#00FF0000"))
        }
    }

    /**
     * For rect (0, 0, 100, 50), the horizontal stops sit at x 0, 50, 100 and the vertical ones at
     * y 50, 25, 0, so vertical stop 0 is at the bottom.
     */
    fun updateRect(rect: RectF) {
        outerShape.setRect(rect)
        with(innerShape) {
            setHorOffset(0, rect.left)
            setHorOffset(1, rect.centerX())
            setHorOffset(2, rect.right)
            setVerOffset(0, rect.bottom)
            setVerOffset(1, rect.centerY())
            setVerOffset(2, rect.top)
        }
    }
}
