package neon

import app.gfx.shape.ScreenQuad
import app.gl.shader.FragmentShaderBase
import app.render.ShaderLoader
import app.render.ShaderProgram
import app.render.Uniform

/**
 * Glowing neon bars side by side across the screen, one per height: a bar reaches from the bottom
 * edge up by its height in GL units (2 is the full screen).
 */
class BarRenderer(barCount: Int) : ShaderProgram() {
    private val quad = ScreenQuad()
    private val bars = NeonBarShader(barCount)

    init {
        addShader(quad)
        addShader(bars)
    }

    fun setHeights(heights: FloatArray) {
        bars.heights.value = heights
    }

    private class NeonBarShader(barCount: Int) : FragmentShaderBase() {
        override val shaderCode: String = ShaderLoader.readAsset("glsl/NeonBar.glsl")
            .replace("barCount", barCount.toString())

        val heights = Uniform.FloatArrayUniform()

        override fun onLinked() {
            super.onLinked()
            bindUniform(heights, "heights")
        }

        override fun draw(screenSize: FloatArray) {
            super.draw(screenSize)
            heights.apply()
        }
    }
}
