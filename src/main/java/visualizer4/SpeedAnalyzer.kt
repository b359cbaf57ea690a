/*
 * Turns each spectrum frame into FrequencySpeedData, tracking how fast the spectrum changes
 * between frames. apply averages the bins, then computeDispersionSpeed accumulates the mean
 * per-bin change and the change of the average, and once 10 or more clock units have passed
 * divides both sums by the elapsed time. State persists across calls, so frame order matters.
 */
package visualizer4

import app.support.ElapsedClock
import app.support.saturate
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow
import io.reactivex.functions.Function

class SpeedAnalyzer : Function<FloatArray, FrequencySpeedData> {

    private var lastFrequencies: FloatArray? = null
    private var lastAverage: Float = 0.0f
    private var lastSpeed: Float = 0.0f
    private var lastTime: Int = 0
    private var averageAccumulator = 0.0f
    private var dispersionAccumulator = 0.0f

    private fun computeDispersionSpeed(frequencies: FloatArray, average: Float): Float {
        val lastFrequencies = lastFrequencies
        val dispersionSpeed = if (lastFrequencies != null) {
            val size = min(lastFrequencies.size, frequencies.size)
            var sum = 0.0f
            for (index in 0 until size) {
                sum += abs(frequencies[index] - lastFrequencies[index])
            }
            sum / size
        } else {
            0.0f
        }
        // The 0.04 offset makes even a still spectrum add about 0.07 per frame.
        dispersionAccumulator += (dispersionSpeed + 0.04f).pow(2.6f) * 300.0f
        this.lastFrequencies = frequencies
        val averageSpeed = abs(lastAverage - average).saturate(15.0f)
        averageAccumulator += averageSpeed * 15.0f
        lastAverage = average

        // The first call only starts the clock and returns 0.
        if (lastTime == 0) {
            lastTime = ElapsedClock.elapsedRealtimeMasked()
            return 0.0f
        }
        val timeDiff = ElapsedClock.elapsedRealtimeMasked() - lastTime
        // Between updates the previous speed is returned; e.g. sums totalling 50 over 25 units
        // give 2.
        if (timeDiff >= 10) {
            lastSpeed = (dispersionAccumulator + averageAccumulator) / timeDiff
            dispersionAccumulator = 0.0f
            averageAccumulator = 0.0f
            lastTime = ElapsedClock.elapsedRealtimeMasked()
        }
        return lastSpeed
    }

    override fun apply(t: FloatArray): FrequencySpeedData {
        // An empty frame gives a NaN average.
        val average = t.sum() / t.size
        val dispersionSpeed = computeDispersionSpeed(t, average)
        return FrequencySpeedData(
            frequencyList = t.asList(),
            average = average,
            dispersionSpeed = dispersionSpeed
        )
    }
}
