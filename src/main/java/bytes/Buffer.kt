@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bytes

import okio.Buffer
import okio.Options
import okio.Segment
import okio.asUtf8ToByteArray

/**
 * Returns true if the bytes of this segment from [segmentPos] on, continuing into the following
 * segments as needed, equal [bytes] from [bytesOffset] until [bytesLimit].
 */
internal fun Segment.rangeEquals(segmentPos: Int, bytes: ByteArray, bytesOffset: Int, bytesLimit: Int): Boolean {
    var segment: Segment = this
    var pos = segmentPos
    var segmentLimit = segment.limit
    var data = segment.data

    var i = bytesOffset
    while (i < bytesLimit) {
        // This is checked before reading, so the next segment is entered only when another byte is
        // actually needed. The caller must ensure the following segments hold enough bytes, or
        // next!! throws.
        if (pos == segmentLimit) {
            segment = segment.next!!
            data = segment.data
            pos = segment.pos
            segmentLimit = segment.limit
        }

        if (data[pos] != bytes[i]) return false
        pos++
        i++
    }

    return true
}

/**
 * Walks this buffer looking for a prefix that is one of [options].
 *
 * @param options the set of possible ByteStrings to look for.
 * @param selectTruncated true to return -2 when the buffer is empty or its data runs out before a
 *     match is confirmed. The buffer is not modified by this call.
 * @return the index within [options] of the matched byte string. If no byte string matched,
 *     returns the last prefix index seen, or -1 if there is none.
 */
internal fun Buffer.selectPrefix(
    options: Options,
    selectTruncated: Boolean = false
): Int {
    // An empty buffer matches nothing. With selectTruncated it reports -2, because more data could
    // still match.
    val head = this.head ?: return if (selectTruncated) -2 else -1

    var s: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    val opts = options.trie

    var predict = 0
    var prefixIndex = -1

    loop@ while (true) {
        // Each trie node starts with an opcode and the option index it completes (-1 if none). A
        // negative opcode is a scan of -opcode bytes; otherwise it is a select over that many
        // choices.
        val opt = opts[predict++]
        val next = opts[predict++]

        // -1 marks a node that does not complete an option by itself.
        if (next != -1) prefixIndex = next

        if (s == null) break // Out of data. Use the best prefix seen.

        val nextStep: Int
        if (opt < 0) {
            // Scan: every byte of the run must match.
            val common = -opt
            val scanLimit = predict + common
            while (true) {
                // Bytes are masked to 0..255 because the trie stores them unsigned.
                val prefixRequirement = data[pos++].toInt() and 0xff
                if (prefixRequirement != opts[predict++]) return prefixIndex
                val scanComplete = predict == scanLimit

                if (pos == limit) {
                    // Move on to the next segment; wrapping around to the head means the data is exhausted.
                    s = s!!.next!!
                    pos = s.pos
                    data = s.data
                    limit = s.limit

                    if (s === head) {
                        // Running out of data in the middle of a scan means the match cannot be
                        // confirmed.
                        if (!scanComplete) break@loop
                        s = null
                    }
                }

                if (scanComplete) {
                    nextStep = opts[predict]
                    break
                }
            }
        } else {
            // Select: the byte must equal one of the choices.
            val selectChoiceCount = opt
            val selectChoice = data[pos++].toInt() and 0xff
            val selectLimit = predict + selectChoiceCount
            while (true) {
                if (predict == selectLimit) return prefixIndex
                if (selectChoice == opts[predict]) {
                    // The results follow the choices: with 3 choices at k..k+2, their results are
                    // at k+3..k+5.
                    nextStep = opts[predict + selectChoiceCount]
                    break
                }
                predict++
            }

            if (pos == limit) {
                // Move on to the next segment; wrapping around to the head means the data is exhausted.
                s = s.next!!
                pos = s.pos
                data = s.data
                limit = s.limit
                if (s === head) {
                    s = null
                }
            }
        }

        // A non-negative step is a matched option index. A negative step is a negated trie offset,
        // so -12 continues at opts[12].
        if (nextStep >= 0) return nextStep
        predict = -nextStep
    }

    // We were unable to confirm full results. Return the best guess.

    if (selectTruncated) {
        return -2
    }

    return prefixIndex
}

private val hexDigits = "0123456789abcdef".asUtf8ToByteArray()
