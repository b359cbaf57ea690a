package app.render

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

/**
 * The default behaviour of [Shader] as plain functions, for shaders that override a default and
 * still run the shared part.
 */
object ShaderUtils {

    fun attachShader(shader: Shader, programHandle: Int) {
        val shaderHandle = ShaderLoader.compileShader(shader.shaderType, shader.shaderCode)
        GLES20.glAttachShader(programHandle, shaderHandle)
        shader.programHandle = programHandle
    }

    // Shader's own onLinked and draw do nothing.
    fun onLinkedDefault(shader: Shader) {}

    fun onBeforeDraw(shader: Shader, screenSize: FloatArray) {}

    fun flattenFloatLists(shader: Shader, lists: List<FloatArray>): FloatArray =
        with(shader) { lists.flattenFloatLists() }

    fun flattenArrays(shader: Shader, providers: Collection<FloatArrayProvider>): FloatArray =
        with(shader) { providers.flattenArrays() }

    fun flattenArray(shader: Shader, providers: Array<out FloatArrayProvider>): FloatArray =
        with(shader) { providers.toList().flattenArrays() }

    // Written out rather than called through the shader, which may override these with a call
    // back to here.
    fun toFloatBuffer(shader: Shader, values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * Float.SIZE_BYTES)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer().also {
                it.put(values)
                it.position(0)
            }

    fun toShortBuffer(shader: Shader, values: ShortArray): ShortBuffer =
        ByteBuffer.allocateDirect(values.size * Short.SIZE_BYTES)
            .order(ByteOrder.nativeOrder())
            .asShortBuffer().also {
                it.put(values)
                it.position(0)
            }

    fun bindUniform(shader: Shader, uniform: Uniform<*>, uniformName: String) =
        with(shader) { uniform.bind(uniformName) }
}
