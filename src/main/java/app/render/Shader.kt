/*
 * The contract for one shader stage of a program. attachTo compiles the source, attaches it and
 * stores the program handle; the onLinked and draw hooks follow. It also gives helpers that
 * flatten float data into a single array, copy it into native-ordered direct buffers for GL, and
 * bind uniforms against the stored handle.
 */
package app.render

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

interface Shader {
    val shaderType: Int
    val shaderCode: String

    var programHandle: Int

    fun attachTo(programHandle: Int) {
        val shaderHandle = ShaderLoader.compileShader(shaderType, shaderCode)
        GLES20.glAttachShader(programHandle, shaderHandle)
        // The stored handle is what bind() uses later, so uniforms can only be bound after
        // attachTo.
        this.programHandle = programHandle
    }

    fun onLinked() {}

    fun draw(screenSize: FloatArray) {}

    fun List<FloatArray>.flattenFloatLists(): FloatArray =
        map { it.toTypedArray() }.toTypedArray().flatten().toFloatArray()

    fun Collection<FloatArrayProvider>.flattenArrays(): FloatArray =
        map { it.toFloatArray().toTypedArray() }.toTypedArray().flatten().toFloatArray()

    fun Array<FloatArrayProvider>.flattenArray(): FloatArray =
        map { it.toFloatArray().toTypedArray() }.toTypedArray().flatten().toFloatArray()

    /**
     * GL reads vertex data from memory outside the Java heap, so the buffer is direct and uses
     * native byte order.
     */
    fun FloatArray.toFloatBuffer(): FloatBuffer =
        ByteBuffer.allocateDirect(this.size * Float.SIZE_BYTES)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer().also {
                it.put(this)
                // Rewinds to the start so GL reads the data from the first element.
                it.position(0)
            }

    fun ShortArray.toShortBuffer(): ShortBuffer =
        ByteBuffer.allocateDirect(this.size * Short.SIZE_BYTES)
            .order(ByteOrder.nativeOrder())
            .asShortBuffer().also {
                it.put(this)
                it.position(0)
            }

    /**
     * Locations are only final once the program is linked, so this belongs in onLinked or later.
     */
    fun Uniform<*>.bind(uniformName: String) =
        bindHandle(programHandle, uniformName)
}
