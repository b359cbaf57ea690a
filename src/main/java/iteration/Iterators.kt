/*
 * Adds a forward iterator to IndexedCollection that reads valueAt position by position.
 */
package iteration

fun <T> IndexedCollection<T>.iterator(): Iterator<T> {
    var index = 0
    return object : Iterator<T> {
        override fun hasNext(): Boolean = index < size()
        override fun next(): T = this@iterator.valueAt(index++)
    }
}
