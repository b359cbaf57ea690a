package glview

import android.content.Context
import app.gfx.shape.RectShape
import app.gfx.shape.SolidColorShape
import app.render.FpsGlView
import app.render.ShaderProgram

/**
 * Sample GL screen drawn by the app's own GL view and shaders: one yellow rectangle in the middle.
 */
class GlSampleView(context: Context) : FpsGlView(context, null) {
    private val quad = RectShape().apply { setCorners(-0.5f, 0.5f, 0.5f, -0.5f) }
    private val color = SolidColorShape().apply { setColor(1f, 0.85f, 0f, 1f) }
    private val program = object : ShaderProgram() {}

    init {
        program.addShader(quad)
        program.addShader(color)
        initGl()
    }

    override fun onGlReady() {
        program.link()
    }

    override fun drawScene(screenSize: FloatArray) {
        program.draw(screenSize)
    }
}
