/*
 * Draws an ellipse with a fragment shader read from an asset file. The ellipse is a 64-segment
 * circle mesh, and both the mesh and the shader are added to the program. Each call to update
 * reshapes the mesh and stores its values in the shader's fields. Those values reach GL only on
 * the next draw. onLinked must run before draw, because it binds the uniform handles that draw
 * applies.
 */
package disco

import android.graphics.PointF
import app.gfx.shape.CircleShape
import app.gl.shader.FragmentShaderBase
import app.render.ShaderLoader
import app.render.ShaderProgram
import app.render.Uniform

class DiscoBallEffect : ShaderProgram() {
	private val mesh = CircleShape(64)
	private val shader = DiscoBallShader()

	init {
		addShader(mesh)
		addShader(shader)
	}

	/**
	 * This only stores values. They take effect on the next draw, so call it before drawing each
	 * frame.
	 */
	fun update(progress: Float, centerPoint: PointF, radiusX: Float, radiusY: Float, bumpAlpha: Float) {
		mesh.updateEllipse(centerPoint, radiusX, radiusY)

		shader.progress.value = progress
		// Write into the existing arrays, not new ones, because the vector uniforms have held
		// these arrays since linking.
		shader.centerPoint[0] = centerPoint.x
		shader.centerPoint[1] = centerPoint.y
		shader.ellipseSize[0] = radiusX
		shader.ellipseSize[1] = radiusY
		shader.bumpAlpha.value = bumpAlpha
	}

	inner class DiscoBallShader : FragmentShaderBase() {
		private val source = ShaderLoader.readAsset("glsl/DiscoBall.glsl")

		val centerPoint = FloatArray(2)
		val ellipseSize = FloatArray(2)
		val progress = Uniform.FloatUniform()
		val bumpAlpha = Uniform.FloatUniform()
		private val centerPointUniform = Uniform.Vec2Uniform()
		private val ellipseSizeUniform = Uniform.Vec2Uniform()

		/**
		 * Handles are looked up by uniform name, so these names must match the declarations in the
		 * GLSL asset.
		 */
		override fun onLinked() {
			super.onLinked()
			progress.bindHandle(programHandle, "progress")
			centerPointUniform.bindHandle(programHandle, "centerPoint")
			ellipseSizeUniform.bindHandle(programHandle, "ellipseSize")
			bumpAlpha.bindHandle(programHandle, "bumpAlpha")

			// The vector uniforms read from these arrays, so later writes to them are picked up on draw
			centerPointUniform.value = centerPoint
			ellipseSizeUniform.value = ellipseSize
		}

		override fun draw(screenSize: FloatArray) {
			super.draw(screenSize)
			progress.apply()
			centerPointUniform.apply()
			ellipseSizeUniform.apply()
			bumpAlpha.apply()
		}

		override val shaderCode: String get() = source
	}
}
