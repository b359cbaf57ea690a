/*
 * Measures how many UTF-16 chars a prefix of UTF-8 bytes needs. It decodes one code point at a
 * time, with an ASCII fast path and separate 2-, 3- and 4-byte branches. Each branch checks its
 * continuation bytes and rejects overlong forms, surrogates and out-of-range values before it
 * counts the point.
 */
package bytes

/**
 * Indexed by a value from 0 to 15, giving that value's lowercase hexadecimal digit.
 */
internal val hexDigitChars =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Returns the number of UTF-16 chars needed for the first [codePointCount] code points of the
 * UTF-8 bytes [s], or -1 if a malformed sequence, U+FFFD or a control character other than
 * newline and carriage return comes first.
 */
private fun safeUtf16Length(s: ByteArray, codePointCount: Int): Int {
    var count = 0
    var length = 0
    var i = 0
    val end = s.size
    while (i < end) {
        // Optimized ASCII fast-path.
        var c = s[i].toInt()
        if (c >= 0) {
            // The count is checked before the character is judged. Once codePointCount points are
            // counted, the length returns even if a rejected character follows: "ab" then 0x01
            // with codePointCount 2 returns 2.
            if (count++ == codePointCount) return length
            if ((c != 0x0a && c != 0x0d && (c in 0..31 || c in 127..159)) || c == 0xfffd) {
                return -1
            }
            length += if (c < 0x10000) 1 else 2
            i++
            while (i < end && s[i] >= 0) {
                c = s[i].toInt()
                if (count++ == codePointCount) return length
                if ((c != 0x0a && c != 0x0d && (c in 0..31 || c in 127..159)) || c == 0xfffd) {
                    return -1
                }
                length += if (c < 0x10000) 1 else 2
                i++
            }
            continue
        }

        // Non-ASCII case.
        if (c shr 5 == -2) { // Expect a 2 byte sequence like 110xxxxx
            if (end <= i + 1) {
                // A sequence that is cut off or broken only gives -1 when more code points are
                // still wanted. If the count is already reached, the length measured so far
                // stands.
                return if (count == codePointCount) length else -1
            }

            val b2 = s[i + 1].toInt()
            if (b2 and 0xc0 != 0x80) {
                return if (count == codePointCount) length else -1
            }

            // Signed bytes sign-extend, and XOR with 0xf80 clears those bits and the 110/10
            // markers. For C3 A9: c shl 6 is 0xFFFFF0C0 and b2 is 0xFFFFFFA9. Their XOR is 0xF69,
            // and XOR 0xf80 leaves 0xE9.
            val codePoint = b2 xor 0xf80 xor (c shl 6)
            // A value below 0x80 would fit in one byte, so this is an overlong form.
            if (codePoint < 0x80) {
                return if (count == codePointCount) length else -1
            }

            if (count++ == codePointCount) {
                return length
            }
            // The C1 controls U+0080 to U+009F can only arrive as 2-byte sequences, so they are
            // caught here.
            if ((codePoint != 0x0a && codePoint != 0x0d && (codePoint in 0..31 || codePoint in 0x7f..0x9f)) || codePoint == 0xfffd) {
                return -1
            } else {
                length += if (codePoint < 0x10000) 1 else 2
            }
            i += 2
        } else if (c shr 4 == -2) { // Expect a 3 byte sequence like 1110xxxx
            if (end <= i + 2) {
                return if (count == codePointCount) length else -1
            }

            val b2 = s[i + 1].toInt()
            if (b2 and 0xc0 != 0x80) {
                return if (count == codePointCount) length else -1
            }

            val b3 = s[i + 2].toInt()
            if (b3 and 0xc0 != 0x80) {
                return if (count == codePointCount) length else -1
            }

            // The constant cancels the sign extension and the marker bits of all three bytes, so
            // E2 82 AC yields 0x20AC.
            val codePoint = b3 xor 0xfffe1f80.toInt() xor (b2 shl 6) xor (c shl 12)
            if (codePoint < 0x800) {
                return if (count == codePointCount) length else -1
            }

            // Reject chars in the surrogate range, which aren't valid in UTF-8.
            if (codePoint in 0xd800..0xdfff) {
                return if (count == codePointCount) length else -1
            }

            if (count++ == codePointCount) {
                return length
            }
            if ((codePoint != 0x0a && codePoint != 0x0d && (codePoint in 0..31 || codePoint in 0x7f..0x9f)) || codePoint == 0xfffd) {
                return -1
            } else {
                length += if (codePoint < 0x10000) 1 else 2
            }
            i += 3
        } else if (c shr 3 == -2) { // Expect a 4 byte sequence like 11110xxx
            if (end <= i + 3) {
                return if (count == codePointCount) length else -1
            }

            val b2 = s[i + 1].toInt()
            if (b2 and 0xc0 != 0x80) {
                return if (count == codePointCount) length else -1
            }

            val b3 = s[i + 2].toInt()
            if (b3 and 0xc0 != 0x80) {
                return if (count == codePointCount) length else -1
            }

            val b4 = s[i + 3].toInt()
            if (b4 and 0xc0 != 0x80) {
                return if (count == codePointCount) length else -1
            }

            val codePoint =
                (c shl 18) xor (b2 shl 12) xor (b3 shl 6) xor b4 xor 0x381f80
            // Values above U+10FFFF lie outside Unicode.
            if (codePoint > 0x10ffff) {
                return if (count == codePointCount) length else -1
            }

            // Reject chars in the surrogate range, which aren't valid in UTF-8.
            if (codePoint in 0xd800..0xdfff) {
                return if (count == codePointCount) length else -1
            }

            // Reject overlong encodings. Anything overlong would have fit in 3 bytes.
            if (codePoint < 0x10000) {
                return if (count == codePointCount) length else -1
            }

            if (count++ == codePointCount) {
                return length
            }
            if ((codePoint != 0x0a && codePoint != 0x0d && (codePoint in 0..31 || codePoint in 0x7f..0x9f)) || codePoint == 0xfffd) {
                return -1
            } else {
                // Every code point reaching here is at least 0x10000, so it adds 2 chars.
                length += if (codePoint < 0x10000) 1 else 2
            }
            i += 4
        } else {
            return if (count == codePointCount) length else -1
        }
    }
    // The input ran out before codePointCount points, so the whole array's length is returned.
    return length
}
