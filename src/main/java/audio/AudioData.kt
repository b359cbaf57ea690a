/*
 * One chunk of short samples with timestamp, rate, channel count and index fields,
 * Moshi-serializable.
 */
package audio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioData(
    val timeMilli: Int,
    val sampleRate: Int,
    val channelSize: Int,
    val body: ShortArray,
    val playingIndex: Int,
    val bufferingIndex: Int,
    val totalSize: Int
)
