/*
 * The contract for values that flatten themselves into a float array for shader data.
 */
package app.render

interface FloatArrayProvider {
    fun toFloatArray(): FloatArray
}
