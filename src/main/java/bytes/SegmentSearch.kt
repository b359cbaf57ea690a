/*
 * Finds which segment of a SegmentedByteString holds a byte position, using a binary search over
 * the directory's running end offsets.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package bytes

import okio.SegmentedByteString

internal fun binarySearchInts(
        a: IntArray,
        key: Int,
        fromIndex: Int,
        toIndex: Int
): Int {
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = a[mid]
        when {
            midVal < key -> low = mid + 1
            midVal > key -> high = mid - 1
            else -> return mid
        }
    }
    return -low - 1
}

fun SegmentedByteString.segmentIndexOf(pos: Int): Int {
    val index =
            binarySearchInts(
                    a = directory,
                    key = pos + 1,
                    fromIndex = 0,
                    toIndex = segments.size
            )
    // A miss gives -(insertion point) - 1, and inv() turns it back into the insertion point. For
    // example, directory [3, 7] and pos 4 search for key 5, miss with low = 1, and give segment 1.
    return if (index >= 0) index else index.inv()
}
