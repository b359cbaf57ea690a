package ui.drop

import android.graphics.Color
import android.graphics.RectF
import app.gfx.shape.CrossGradientShape
import app.gfx.shape.RectShape
import app.render.ShaderProgram

/**
 * One fountain column: a rect in GL coordinates filled with water, pale at its top edge and deep
 * blue toward the bottom, fading out at both sides.
 */
class DropOverlay : ShaderProgram() {
    private val shape = RectShape()
    private val gradient = CrossGradientShape(3, 2)

    init {
        addShader(shape)
        addShader(gradient)
        with(gradient) {
            setHorStop(0, Color.parseColor("#00FFFFFF"))
            setHorStop(1, Color.parseColor("#FFFFFFFF"))
            setHorStop(2, Color.parseColor("#00FFFFFF"))

            setVerStop(0, Color.parseColor("#FF1E50FF"))
            setVerStop(1, Color.parseColor("#FFC8F0FF"))
        }
    }

    fun updateRect(rect: RectF) {
        shape.setRect(rect)
        with(gradient) {
            setHorOffset(0, rect.left)
            setHorOffset(1, rect.centerX())
            setHorOffset(2, rect.right)
            // Bottom to top, as in HighlightOverlay.
            setVerOffset(0, rect.bottom)
            setVerOffset(1, rect.top)
        }
    }
}
