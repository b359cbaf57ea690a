package state

/**
 * Pairs a Long timestamp with a String label supplied by the implementation.
 */
interface TimedLabel {
    val updated: Long
    val thumbnailPath: String
}
