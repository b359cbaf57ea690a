/*
 * Computes an in-place radix-2 FFT of real samples after windowing them. The constructor rejects
 * sizes that are not powers of two and builds the window and half-size twiddle tables; transform
 * windows x, reorders it by bit reversal, then runs log2(n) butterfly stages, leaving real parts
 * in x and returning imaginary parts.
 */
package visualizer4

import kotlin.math.PI
import kotlin.math.ln

class Fft(private val n: Int) {
    /**
     * Weights are 0.54 - 0.46·cos(2πi/n): 0.08 at index 0 rising to 1.0 at index n/2.
     */
    private class HannWindow(private val windowSize: Int) {
        private val coefficients: FloatArray = FloatArray(windowSize) { index ->
            0.54f - 0.46f * kotlin.math.cos(PI.toFloat() * 2.0f * index / windowSize)
        }

        fun applyWindow(sample: Float, index: Int): Float {
            return coefficients[index] * sample
        }
    }

    private val m: Int

    private val window: HannWindow
    private val cos: FloatArray
    private val sin: FloatArray

    init {
        // n는 2의 거듭제곱이어야 함
        m = (ln(n.toDouble()) / ln(2.0)).toInt()

        // n이 2의 거듭제곱인지 확인
        if (n != (1 shl m)) {
            // For example n = 12 gives m = 3, and 1 shl 3 = 8 differs from 12, so it is rejected.
            throw RuntimeException("FFT length must be power of 2")
        }

        window = HannWindow(n)

        // 삼각함수 테이블 계산
        cos = FloatArray(n / 2)
        // Entry k holds cos and sin of -2πk/n.
        sin = FloatArray(n / 2)
        for (i in 0 until n / 2) {
            cos[i] = kotlin.math.cos(-2 * PI.toFloat() * i / n)
            sin[i] = kotlin.math.sin(-2 * PI.toFloat() * i / n)
        }
    }

    fun transform(x: FloatArray): FloatArray {
        val y = FloatArray(x.size)
        // x is windowed in place, so the caller's array is overwritten; it must hold exactly n
        // samples.
        x.indices.forEach { index ->
            x[index] = window.applyWindow(x[index], index)
        }

        var i: Int
        var j: Int
        var k: Int
        var n1: Int
        var n2: Int
        var a: Int
        var c: Float
        var s: Float
        var t1: Float
        var t2: Float

        // FFT 수행
        j = 0
        n2 = n / 2
        i = 1
        // j tracks the bit-reversed index of i; swapping only when i < j exchanges each pair once.
        while (i < n - 1) {
            n1 = n2
            while (j >= n1) {
                j -= n1
                n1 /= 2
            }
            j += n1

            if (i < j) {
                t1 = x[i]
                x[i] = x[j]
                x[j] = t1
                t1 = y[i]
                y[i] = y[j]
                y[j] = t1
            }
            i++
        }

        n2 = 1

        i = 0
        while (i < m) {
            n1 = n2
            n2 += n2
            a = 0

            j = 0
            while (j < n1) {
                c = cos[a]
                s = sin[a]
                // Stage i steps the twiddle index by n/(2·n1); for n = 8 the first stage uses only
                // index 0 and the last uses 0 to 3.
                a += 1 shl (m - i - 1)

                k = j
                // Butterfly combining x[k] with the twiddled x[k + n1], in blocks of n2.
                while (k < n) {
                    t1 = c * x[k + n1] - s * y[k + n1]
                    t2 = s * x[k + n1] + c * y[k + n1]
                    x[k + n1] = x[k] - t1
                    y[k + n1] = y[k] - t2
                    x[k] += t1
                    y[k] += t2
                    k += n2
                }
                j++
            }
            i++
        }

        return y
    }
}
