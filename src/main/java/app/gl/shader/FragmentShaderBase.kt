/*
 * Base class for fragment shaders: subclasses give only the GLSL source, and this class sets the
 * shader type and feeds a "screenSize" vec2 uniform. onLinked binds that uniform before the shared
 * link step, and each draw passes the screen size to ShaderUtils, then stores and applies it. The
 * buffer helpers all hand this shader to ShaderUtils.
 */
package app.gl.shader

import android.opengl.GLES20
import app.render.FloatArrayProvider
import app.render.Shader
import app.render.ShaderUtils
import app.render.Uniform

abstract class FragmentShaderBase : Shader {

    abstract override val shaderCode: String
    override val shaderType: Int
        get() = GLES20.GL_FRAGMENT_SHADER
    /**
     * Starts at -1 until a program handle is assigned.
     */
    override var programHandle = -1

    private val screenSizeUniform = Uniform.Vec2Uniform()

    override fun onLinked() {
        // The name must match a uniform declared in the subclass's shaderCode.
        bindUniform(screenSizeUniform, "screenSize")
        ShaderUtils.onLinkedDefault(this)
    }

    override fun draw(screenSize: FloatArray) {
        ShaderUtils.onBeforeDraw(this, screenSize)
        screenSizeUniform.value = screenSize
        screenSizeUniform.apply()
    }

    override fun attachTo(programHandle: Int) {
        ShaderUtils.attachShader(this, programHandle)
    }

    fun toBuffer(coordinates: List<FloatArray>) = ShaderUtils.flattenFloatLists(this, coordinates)

    fun collectBuffer(glPoints: Collection<FloatArrayProvider>) = ShaderUtils.flattenArrays(this, glPoints)

    fun vertexBuffer(glPoints: Array<out FloatArrayProvider>) = ShaderUtils.flattenArray(this, glPoints)

    fun bindUniform(uniform: Uniform<*>, uniformName: String) = ShaderUtils.bindUniform(this, uniform, uniformName)

}
