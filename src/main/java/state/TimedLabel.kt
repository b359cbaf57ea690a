package state

/**
 * Pairs a Long timestamp with a String label supplied by the implementation.
 */
interface TimedLabel {
    fun timestamp(): Long
    fun label(): String
}
