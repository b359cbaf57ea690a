/*
 * Turns frequency data into eight bar heights for an OpenGL bar renderer. The data callback
 * averages the input into eight buckets and sets a target on each bar element. The view callback
 * advances every bar by the elapsed delta, converts the results to heights, passes them to the
 * renderer and requests a render. The renderer is linked once GL reports it is ready.
 */
package kr.co.valrarix.flashbomb.main.visualizer.neonbar

import android.content.Context
import android.util.AttributeSet
import ui.bar.BarElement
import ui.bar.BarElementImpl
import neon.BarRenderer
import app.render.FpsGlView
import visualizer4.FrequencySpeedData
import visualizer.Visualizable
import visualizer.VisualizeHelper
import java.io.IOException

/**
 * Neon bar spectrum visualizer drawn by [BarRenderer].
 */
class NeonBarView @Throws(IOException::class) constructor(
    context: Context,
    attrs: AttributeSet?
) : FpsGlView(context, attrs), Visualizable<FrequencySpeedData> {

    private val bars: Array<BarElement> = Array(8) { BarElementImpl(-0.3f, 90) }

    /**
     * Null data is passed on as FrequencySpeedData.EMPTY instead of being skipped.
     */
    override val visualizeHelper = VisualizeHelper<FrequencySpeedData>(
        updatePeriodMilli = 90,
        drawPeriodMilli = 10,
        onUpdateData = { data -> data?.let { this.updateBars(it) } ?: this.updateBars(FrequencySpeedData.EMPTY) },
        onUpdateView = { delta -> this.applyBarHeights(delta) }
    )

    private val renderer = BarRenderer(8)
    private val heights = FloatArray(8)

    init {
        initGl()
    }

    // Each bar averages the square roots of 128 consecutive values.
    private fun updateBars(data: FrequencySpeedData) {
        val values = data.frequencyList
        // With fewer than eight values the bars keep their previous targets.
        if (values.size < 8) return
        val bucketSize = 128
        var valueIndex = 0
        repeat(8) { barIndex ->
            var sum = 0f
            repeat(bucketSize) {
                // Reads 8 × 128 = 1024 values in order, and indexes past the end add 0. For
                // example, with 512 values bars 4 to 7 average 0.
                sum += if (valueIndex < values.size) Math.sqrt(values[valueIndex].toDouble()).toFloat()
                else 0f
                valueIndex++
            }
            val average = sum / bucketSize
            // Example: all values 4 give an average of 2, so 1.7, which is capped at 1; all values
            // 1 give 0.7. There is no lower cap, so an average of 0 gives -0.3.
            bars[barIndex].setTarget((average + (-0.3f)).coerceAtMost(1f))
        }
    }

    private fun applyBarHeights(delta: Int) {
        val pixelRate = 2f / boundHeight
        for (i in bars.indices) {
            // Example: with boundHeight 1000 and advance returning 250, the height is 2 / 1000 ×
            // 250 + 1 = 1.5.
            heights[i] = pixelRate * bars[i].advance(delta) + 1f
        }
        renderer.setHeights(heights)
        requestRender()
    }

    override fun drawScene(screenSize: FloatArray) {
        renderer.draw(screenSize)
    }

    override fun onGlReady() {
        renderer.link()
    }

    companion object

}
