/*
 * Holds one spectrum frame with its mean level and change speed; EMPTY has no bins and zero
 * values.
 */
package visualizer4

data class FrequencySpeedData(
    val frequencyList: List<Float>,
    val average: Float,
    val dispersionSpeed: Float
) {
    companion object {

        val EMPTY = FrequencySpeedData(
            frequencyList = listOf(),
            average = 0.0f,
            dispersionSpeed = 0.0f
        )
    }
}
