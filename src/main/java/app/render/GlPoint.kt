/*
 * A 3D point whose z defaults to 0 and which flattens to x, y, z; origin() returns one shared
 * instance.
 */
package app.render

data class GlPoint(
    val x: Float,
    val y: Float,
    val z: Float = 0f
) : FloatArrayProvider {
    override fun toFloatArray() = floatArrayOf(
        x, y, z
    )

    companion object {
        fun origin() = ORIGIN

        private val ORIGIN = GlPoint(
            0.0f, 0.0f, 0.0f
        )
    }
}
