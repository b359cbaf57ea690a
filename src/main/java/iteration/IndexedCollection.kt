package iteration

/**
 * A collection read by index, from 0 until [size].
 */
interface IndexedCollection<T> {
    fun size(): Int

    fun valueAt(index: Int): T
}
