/*
 * Fragment shader that fills with a horizontal and a vertical set of colour stops, whose sizes are
 * written into the GLSL text. Stop colours and offsets live in Kotlin arrays and setters change
 * them. onLinked binds the four uniform handles once the program links, and draw applies all four
 * after the base draw.
 */
package app.gfx.shape

import app.gl.shader.FragmentShaderBase
import app.render.ColorFloatArray
import app.render.ShaderLoader
import app.render.Uniform

class CrossGradientShape(
    horGradientSize: Int,
    verGradientSize: Int,
) : FragmentShaderBase() {

    /**
     * Each slot starts as ColorFloatArray(-1) until setHorStop replaces it.
     */
    private val horStops = Array(horGradientSize) { ColorFloatArray(-1) }
    private val horOffsets = FloatArray(horGradientSize)

    private val verStops = Array(verGradientSize) { ColorFloatArray(-1) }
    private val verOffsets = FloatArray(verGradientSize)

    /**
     * Each replace swaps every occurrence of the literal text horGradientSize or verGradientSize
     * in the asset, so the shader's sizes match the Kotlin arrays.
     */
    private val shaderSource = ShaderLoader.readAsset("glsl/CrossLinearGradient.glsl")
        .replace("horGradientSize", horGradientSize.toString())
        .replace("verGradientSize", verGradientSize.toString())
    private val horColorUniform = Uniform.Vec4Uniform()
    private val horColorLocUniform = Uniform.FloatArrayUniform()
    private val verColorUniform = Uniform.Vec4Uniform()
    private val verColorLocUniform = Uniform.FloatArrayUniform()

    override val shaderCode: String
        get() = shaderSource

    init {
        horColorLocUniform.value = horOffsets
        verColorLocUniform.value = verOffsets
    }

    override fun onLinked() {
        super.onLinked()
        horColorUniform.bindHandle(programHandle, "horColor")
        horColorLocUniform.bindHandle(programHandle, "horColorLoc")
        verColorUniform.bindHandle(programHandle, "verColor")
        verColorLocUniform.bindHandle(programHandle, "verColorLoc")
    }

    override fun draw(screenSize: FloatArray) {
        super.draw(screenSize)

        horColorUniform.apply()
        horColorLocUniform.apply()

        verColorUniform.apply()
        verColorLocUniform.apply()
    }

    /**
     * Replaces one stop and rebuilds the whole colour value from all stops on each call.
     */
    fun setHorStop(index: Int, color: Int) {
        horStops[index] = ColorFloatArray(color)
        horColorUniform.value = vertexBuffer(horStops)
    }

    fun setVerStop(index: Int, color: Int) {
        verStops[index] = ColorFloatArray(color)
        verColorUniform.value = vertexBuffer(verStops)
    }

    /**
     * Writes only horOffsets, unlike setHorStop, which reassigns the uniform value.
     */
    fun setHorOffset(index: Int, offset: Float) {
        horOffsets[index] = offset
    }

    fun setVerOffset(index: Int, offset: Float) {
        verOffsets[index] = offset
    }

}
