package flame

import app.gfx.shape.ScreenQuad
import app.gl.shader.FragmentShaderBase
import app.render.ShaderLoader
import app.render.ShaderProgram
import app.render.Uniform

/**
 * Campfire flames over the whole screen, one flame per bar: each flame's tip rises with its height
 * (GL units) and licks sideways with the time.
 */
class FlameRenderer(barCount: Int) : ShaderProgram() {
    private val quad = ScreenQuad()
    private val flame = FlameShader(barCount)

    init {
        addShader(quad)
        addShader(flame)
    }

    fun setHeights(heights: FloatArray) {
        flame.heights.value = heights
    }

    fun setTime(time: Float) {
        flame.time.value = time
    }

    private class FlameShader(barCount: Int) : FragmentShaderBase() {
        // The GLSL array size is written into the source, as CrossGradientShape does.
        override val shaderCode: String = ShaderLoader.readAsset("glsl/Flame.glsl")
            .replace("barCount", barCount.toString())

        val heights = Uniform.FloatArrayUniform()
        val time = Uniform.FloatUniform()

        override fun onLinked() {
            super.onLinked()
            bindUniform(heights, "heights")
            bindUniform(time, "time")
        }

        override fun draw(screenSize: FloatArray) {
            super.draw(screenSize)
            heights.apply()
            time.apply()
        }
    }
}
