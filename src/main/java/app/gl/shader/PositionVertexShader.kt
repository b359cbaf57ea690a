/*
 * Vertex shader for flat shapes: it holds vertexSize points, drops their z, and multiplies each by
 * a 4x4 transform owned by this instance. Subclasses supply indices, and upload packs the points
 * and indices into the position attribute's VertexInfo. upload must run after the points change
 * and before draw, or draw sends the old data. draw sends the screen size, then the transform,
 * then the position data. setTranslation writes into the same array given to the transform
 * uniform, so its effect shows at the next draw.
 */
package app.gl.shader

import android.opengl.GLES20
import app.render.FloatArrayProvider
import app.render.GlPoint
import app.render.Shader
import app.render.ShaderUtils
import app.render.Uniform
import java.nio.FloatBuffer
import java.nio.ShortBuffer

abstract class PositionVertexShader(
    private val vertexSize: Int
) : Shader {

    override var programHandle: Int = -1
    override val shaderType get() = GLES20.GL_VERTEX_SHADER

    /**
     * vertexSize points, each starting at GlPoint.origin(); callers move them, then call upload.
     */
    val attributes = Array(vertexSize) { GlPoint.origin() }
    private val screenSizeUniform = Uniform.Vec2Uniform()
    private val positionAttribute = Uniform.AttributeBinding()
    private val transformUniform = Uniform.Mat4Uniform()
    private val transform: FloatArray = defaultTransform.copyOf()

    /**
     * The input's z and w are replaced by 0 and 1, so only x and y of each point matter.
     */
    override val shaderCode: String = """precision mediump float;
attribute vec4 position;
uniform vec2 vertexScreenSize;
uniform mat4 transform;

void main() {
    vec4 vertex2dCoord = vec4(position.x, position.y, 0.0, 1.0);
    gl_Position = transform * vertex2dCoord;
}"""

    init {
        // Set once here; later changes go into this array instead of a new assignment.
        transformUniform.value = transform
    }

    override fun onLinked() {
        ShaderUtils.onLinkedDefault(this)
        bindUniform(positionAttribute, "position")
        bindUniform(screenSizeUniform, "vertexScreenSize")
        bindUniform(transformUniform, "transform")
    }

    override fun draw(screenSize: FloatArray) {
        ShaderUtils.onBeforeDraw(this, screenSize)
        screenSizeUniform.value = screenSize
        screenSizeUniform.apply()
        transformUniform.apply()
        positionAttribute.apply()
    }

    /**
     * indices is read twice, so drawSize always equals the number of indices uploaded.
     */
    fun upload() {
        // The buffers are rebuilt on every call from the current attributes and indices.
        positionAttribute.value = Uniform.VertexInfo(
            pointBuffer = attributes.toVertexBuffer().toFloatBuffer(),
            drawSize = indices.size,
            drawOrderBuffer = indices.toShortBuffer()
        )
    }

    /**
     * Read by upload for both the draw count and the draw-order buffer.
     */
    abstract val indices: ShortArray

    /**
     * Elements 12, 13 and 14 are the fourth column of a column-major matrix, which holds the
     * translation. For example, setTranslation(0.5f, -0.25f) adds 0.5 to x and -0.25 to y of every
     * vertex, because w is 1.
     */
    fun setTranslation(x: Float, y: Float, z: Float = 0f) {
        transform[12] = x
        transform[13] = y
        transform[14] = z
    }

    override fun attachTo(programHandle: Int) {
        ShaderUtils.attachShader(this, programHandle)
    }

    fun Array<out FloatArrayProvider>.toVertexBuffer() = ShaderUtils.flattenArray(this@PositionVertexShader, this)

    fun bindUniform(uniform: Uniform<*>, uniformName: String) = ShaderUtils.bindUniform(this, uniform, uniformName)

    override fun FloatArray.toFloatBuffer(): FloatBuffer = ShaderUtils.toFloatBuffer(this@PositionVertexShader, this)

    override fun ShortArray.toShortBuffer(): ShortBuffer = ShaderUtils.toShortBuffer(this@PositionVertexShader, this)

    /**
     * In 0..15, only 0, 5, 10 and 15 are divisible by 5, and these are the diagonal of a 4x4
     * matrix.
     */
    companion object {
        // Identity matrix; each instance transforms its own copy
        private val defaultTransform = FloatArray(16) { if (it % 5 == 0) 1f else 0f }
    }

}
