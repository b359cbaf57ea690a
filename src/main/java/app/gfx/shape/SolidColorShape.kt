/*
 * Fragment shader that paints every fragment one uniform colour; setColor stores the RGBA parts,
 * and draw sends them to the program.
 */
package app.gfx.shape

import android.opengl.GLES20
import app.gl.shader.FragmentShaderBase

class SolidColorShape : FragmentShaderBase() {
    private val color: FloatArray = FloatArray(4)

    private val fragmentSource = """
precision mediump float;

uniform vec4 color;

void main() {
    gl_FragColor = color;
}
""".trimIndent()

    override fun draw(screenSize: FloatArray) {
        super.draw(screenSize)
        // setColor only stores values; they reach GL here, so a change shows at the next draw.
        val colorLoc = GLES20.glGetUniformLocation(programHandle, "color")
        GLES20.glUniform4fv(colorLoc, 1, color, 0)
    }

    fun setColor(red: Float, green: Float, blue: Float, alpha: Float) {
        color[0] = red
        color[1] = green
        color[2] = blue
        color[3] = alpha
    }

    override val shaderCode: String
        get() = fragmentSource
}
