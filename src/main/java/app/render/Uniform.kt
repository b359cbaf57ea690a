/*
 * Typed wrappers that hold a value and push it to a variable of a GL program. Callers call
 * bindHandle with the program and name to look up a location, set value, then call apply, which
 * does nothing while the handle is negative or the value is null. The uniform types look up
 * uniform locations and upload through glUniform calls. AttributeBinding instead looks up a vertex
 * attribute and, on apply, feeds positions and issues an indexed triangle draw.
 */
package app.render

import android.opengl.GLES20
import java.nio.FloatBuffer
import java.nio.ShortBuffer

sealed class Uniform<T> {
    class FloatUniform : UniformBase<Float>() {
        override fun upload(value: Float) = GLES20.glUniform1f(handle, value)
    }

    class FloatArrayUniform : UniformBase<FloatArray>() {
        override fun upload(value: FloatArray) =
            GLES20.glUniform1fv(handle, value.size, value, 0)
    }

    class IntUniform : UniformBase<Int>() {
        override fun upload(value: Int) = GLES20.glUniform1i(handle, value)
    }

    // Array of 2-component vectors
    class Vec2Uniform : UniformBase<FloatArray>() {
        override fun upload(value: FloatArray) =
            GLES20.glUniform2fv(handle, value.size / 2, value, 0)
    }

    // Array of 4-component vectors
    class Vec4Uniform : UniformBase<FloatArray>() {
        override fun upload(value: FloatArray) =
            GLES20.glUniform4fv(handle, value.size / 4, value, 0)
    }

    // Array of (4 * 4) float matrices
    class Mat4Uniform : UniformBase<FloatArray>() {
        override fun upload(value: FloatArray) =
            GLES20.glUniformMatrix4fv(handle, value.size / 16, false, value, 0)
    }

    class AttributeBinding : Uniform<VertexInfo>() {
        override fun lookupHandle(program: Int, name: String): Int =
            GLES20.glGetAttribLocation(program, name)

        override fun upload(value: VertexInfo) {
            // The attribute array is enabled only for this draw and disabled afterwards, so its
            // state does not carry over to other draws.
            GLES20.glEnableVertexAttribArray(handle)
            // Three floats per vertex, tightly packed, since stride 0 means no gap between
            // vertices.
            GLES20.glVertexAttribPointer(
                handle, 3,
                GLES20.GL_FLOAT, false, 0,
                value.pointBuffer
            )
            // drawSize is the number of indices; as unsigned shorts they can address at most
            // 65,536 vertices, and each group of three forms a triangle.
            GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, value.drawSize,
                GLES20.GL_UNSIGNED_SHORT, value.drawOrderBuffer
            )
            GLES20.glDisableVertexAttribArray(handle)
        }
    }

    data class VertexInfo(
        val pointBuffer: FloatBuffer,
        val drawSize: Int,
        val drawOrderBuffer: ShortBuffer
    )

    var value: T? = null
    var handle: Int = -1
        /**
         * Only bindHandle sets this; -1 means not yet bound.
         */
        private set

    fun bindHandle(programHandle: Int, name: String) {
        this.handle = lookupHandle(programHandle, name)
    }

    fun apply() {
        // GL returns -1 for a name that is not an active variable in the program, so an unused or
        // misspelled name makes apply a no-op.
        if (handle < 0) return
        value?.let { source ->
            upload(source)
        }
    }

    protected abstract fun lookupHandle(programHandle: Int, name: String): Int
    protected abstract fun upload(value: T)

    abstract class UniformBase<T> : Uniform<T>() {
        override fun lookupHandle(programHandle: Int, name: String): Int =
            GLES20.glGetUniformLocation(programHandle, name)
    }
}
