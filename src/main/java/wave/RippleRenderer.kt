package wave

import app.gfx.shape.ScreenQuad
import app.gl.shader.FragmentShaderBase
import app.render.ShaderLoader
import app.render.ShaderProgram
import app.render.Uniform

/**
 * Rings spreading from the middle of the screen: each [addRipple] pushes them outward by its size
 * (view rate units, where the longer side spans -1..1).
 */
class RippleRenderer : ShaderProgram() {
    private val quad = ScreenQuad()
    private val ripple = RippleShader()

    init {
        addShader(quad)
        addShader(ripple)
        ripple.radius.value = 0f
    }

    fun addRipple(size: Float) {
        // One ring spacing later the pattern repeats, so the radius wraps there.
        ripple.radius.value = ((ripple.radius.value ?: 0f) + size) % RING_SPACING
    }

    private class RippleShader : FragmentShaderBase() {
        override val shaderCode: String = ShaderLoader.readAsset("glsl/Ripple.glsl")

        val radius = Uniform.FloatUniform()

        override fun onLinked() {
            super.onLinked()
            bindUniform(radius, "radius")
        }

        override fun draw(screenSize: FloatArray) {
            super.draw(screenSize)
            radius.apply()
        }
    }

    companion object {
        // Matches the ring spacing in glsl/Ripple.glsl.
        const val RING_SPACING = 0.2f
    }
}
