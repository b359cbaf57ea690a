/*
 * Groups shaders into one GL program. Shaders are added first, then link creates the program,
 * attaches each shader and links it before calling each shader's onLinked. draw then selects the
 * program, enables alpha blending unless a subclass turns it off, and lets each shader draw in the
 * order it was added.
 */
package app.render

import android.opengl.GLES20

abstract class ShaderProgram {

    open val blendEnabled = true

    private val shaders: MutableList<Shader> = mutableListOf()
    /**
     * Stays -1 until link creates the program.
     */
    private var programHandle: Int = -1

    open fun draw(screenSize: FloatArray) {
        GLES20.glUseProgram(programHandle)

        if (blendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND)
            // Standard alpha blending: result = source × source alpha + destination × (1 − source
            // alpha).
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        }

        shaders.forEach {
            it.draw(screenSize)
        }
    }

    fun link() {
        programHandle = GLES20.glCreateProgram()
        shaders.map {
            it.attachTo(programHandle)
        }
        GLES20.glLinkProgram(programHandle)
        shaders.map {
            it.onLinked()
        }
    }

    fun addShader(shader: Shader) {
        shaders += shader
    }
}
