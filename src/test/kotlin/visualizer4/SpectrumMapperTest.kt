/*
 * Tests that SpectrumMapper turns a frame of 16-bit samples into 1024 magnitudes whose largest
 * value sits in the bin of the tone's frequency, for mono, interleaved stereo and a half-length
 * frame.
 */
package visualizer4

import audio.AudioData
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Test

class SpectrumMapperTest {

    /**
     * 2048 samples of a sine wave at amplitude 8000, well inside the Short range.
     */
    private fun tone(frequency: Double, sampleRate: Int): AudioData {
        val body = ShortArray(2048) { index ->
            (8000 * sin(2 * PI * frequency * index / sampleRate)).toInt().toShort()
        }
        return AudioData(0, sampleRate, 1, body, 0, 0, 0)
    }

    @Test
    fun pureToneLandsInItsFrequencyBand() {
        val spectrum = SpectrumMapper().apply(tone(3000.0, 44100))
        assertEquals(1024, spectrum.size)
        // Bin = frequency × 2048 / sample rate: 3000 × 2048 / 44100 ≈ 139.3, which rounds to bin
        // 139.
        assertEquals((3000.0 * 2048 / 44100).roundToInt(), spectrum.indices.maxByOrNull { spectrum[it] })
    }

    @Test
    fun interleavedStereoAndShortFramesLandInTheSameBand() {
        val mono = tone(3000.0, 44100).body
        // Each mono sample is repeated for both channels, giving 4096 values. The short frame
        // keeps only the first 1024 samples, yet both frames must still peak in bin 139.
        val stereo = AudioData(0, 44100, 2, ShortArray(4096) { mono[it / 2] }, 0, 0, 0)
        val short = AudioData(0, 44100, 1, mono.copyOf(1024), 0, 0, 0)
        for (frame in listOf(stereo, short)) {
            val spectrum = SpectrumMapper().apply(frame)
            assertEquals(1024, spectrum.size)
            assertEquals((3000.0 * 2048 / 44100).roundToInt(), spectrum.indices.maxByOrNull { spectrum[it] })
        }
    }
}
