package visualizer4

import app.support.ErrorReporter
import audio.AudioData
import kotlin.math.hypot
import kotlin.math.pow
import io.reactivex.functions.Function

/** 오디오 데이터의 fft 스펙트럼 계산 */
class SpectrumMapper : Function<AudioData, FloatArray> {

    companion object {

        /**
         * Shared by all instances. Its size fixes the 2048-sample frame.
         */
        private val fft = Fft(2048)

        /**
         * Boosts higher bins. Bin 0 gets about 3.03/208 ≈ 0.015, and bin 1023 gets about 256/208 ≈
         * 1.23.
         */
        private val weights = FloatArray(2048) {
            (it + 4).toFloat().pow(0.8f) / 2048.0f.pow(0.7f)
        }

        private const val WEIGHT_OFFSET = 0.01f
    }

    private fun computeSpectrum(channelSize: Int, data: List<Float>): FloatArray {
        // 채널 평균
        val real = data.run {

            // to mono
            val monoSize = size / channelSize
            val mutableList = mutableListOf<Float>()
            // Averages interleaved channels into one sample. A trailing partial frame is dropped,
            // and channelSize must be positive.
            repeat(monoSize) { monoIndex ->
                var sum = 0.0f
                repeat(channelSize) { channelIndex ->
                    sum += get(monoIndex * channelSize + channelIndex)
                }
                mutableList.add(sum / channelSize)
            }
            mutableList

        }.toFloatArray().copyOf(2048) // a shorter frame is padded with zeros to the transform size

        // fft 수행
        val imaginary = fft.transform(real)

        // 복소수 크기 계산 및 앞의 절반 추출
        val spectrum = real.sliceArray(0 until real.size / 2)
        // After transform, real holds the real parts and imaginary the imaginary parts. Only the
        // lower half of the bins is kept.
        return spectrum.mapIndexed { index, value ->
            val magnitude = hypot(value, imaginary[index])
            // Magnitudes below the offset after weighting become 0.
            kotlin.math.max((magnitude * weights[index]) - WEIGHT_OFFSET, 0.0f)
        }.toFloatArray()
    }

    override fun apply(t: AudioData): FloatArray {
        // Dividing by 16383.5 maps a sample of 32767 to about 2.0.
        val data = t.body.map {
            it / (Short.MAX_VALUE / 2.0f)
        }

        // Shorter input is reported, and computeSpectrum pads it.
        if (data.size < 2048) {
            ErrorReporter.reportThrowable(Throwable("The audio data is shorter than frequency size (${data.size})"))
        }

        // 앞쪽 2048개 샘플만 사용 (2048 samples per channel)
        return computeSpectrum(t.channelSize, data.take(2048 * t.channelSize))
    }
}
