/*
 * Draws a gradient wave inside a rectangle by combining a quad shape with a fragment shader read
 * from an asset. setGradient stores the bounds and the shader parameters in uniform objects and in
 * two float arrays. After linking, the shader binds these to their uniform names and assigns the
 * arrays as the vec2 values. On every draw, the shader pushes all five uniforms again.
 */
package disco2

import android.graphics.PointF
import android.graphics.RectF
import app.render.ShaderLoader
import app.render.ShaderProgram
import app.render.Uniform
import app.gl.shader.FragmentShaderBase
import app.gfx.shape.RectShape
import app.gfx.shape.SolidColorShape

class WaveRenderer() : ShaderProgram() {

    private val quad = RectShape()
    private val wave = WaveProgram()
    private val color = SolidColorShape()

    inner class WaveProgram: FragmentShaderBase()
    {
        // Read when the renderer is constructed, because the inner program is created in a field
        // initializer.
        private val source = ShaderLoader.readAsset("glsl/GradientWave.glsl")

        // Each array holds two floats, x then y, and setGradient fills them.
        private val gradientStartValues = FloatArray(2)
        private val gradientEndValues = FloatArray(2)

        private val progress = Uniform.FloatUniform()
        private val alphaStart = Uniform.FloatUniform()
        private val alphaEnd = Uniform.FloatUniform()
        private val gradientStart = Uniform.Vec2Uniform()
        private val gradientEnd = Uniform.Vec2Uniform()

        override fun onLinked() {
            super.onLinked()
            bindUniform(progress, "progress")
            bindUniform(gradientStart, "gradientStart")
            bindUniform(gradientEnd, "gradientEnd")
            bindUniform(alphaStart, "alphaStart")
            bindUniform(alphaEnd, "alphaEnd")

            // Assigned once after linking; setGradient updates the contents of these arrays in
            // place and never replaces them.
            gradientStart.value = gradientStartValues
            gradientEnd.value = gradientEndValues
        }

        // Every draw applies all five uniforms again, so values changed by setGradient between
        // frames take effect on the next frame.
        override fun draw(screenSize: FloatArray) {
            super.draw(screenSize)
            progress.apply()
            gradientStart.apply()
            gradientEnd.apply()
            alphaStart.apply()
            alphaEnd.apply()
        }

        override val shaderCode: String get() {
            return source
        }

        fun getProgressUniform() = progress

        fun getGradientStartValues() = gradientStartValues
        fun getGradientEndValues() = gradientEndValues

        fun getAlphaStart() = alphaStart
        fun getAlphaEnd() = alphaEnd
    }

    init {
        color.setColor(1f, 1f, 0f, 1f)
        addShader(quad)
        addShader(wave)
    }

    /**
     * For example, a gradientStart of (0.2, 0.8) puts 0.2 in index 0 and 0.8 in index 1 of the
     * start array. progress, alphaStart and alphaEnd go directly into their float uniforms, and
     * the shader applies them on the next draw.
     */
    fun setGradient(boundRect : RectF, progress: Float, gradientStart: PointF, gradientEnd: PointF, alphaStart: Float, alphaEnd: Float) {
        quad.setRect(boundRect)

        wave.apply {
            with(getProgressUniform())
            {
                value = progress
            }

            this.getAlphaStart()
                .value = alphaStart

            this.getAlphaEnd()
                .value = alphaEnd

            getGradientStartValues()[0] = gradientStart.x
            getGradientStartValues()[1] = gradientStart.y

            getGradientEndValues()[0] = gradientEnd.x
            getGradientEndValues()[1] = gradientEnd.y
        }
    }

}
