/*
 * Turns frequency data into 32 flame heights drawn with OpenGL. The helper passes each sample to
 * updateData, which averages square-rooted magnitudes into a target for each bar. Each draw tick
 * calls updateView, which advances the bars toward those targets, scales them by the view height
 * and hands them to FlameRenderer before requesting a frame. The bars and heights arrays are
 * shared between these two callbacks.
 */
package kr.co.valrarix.flashbomb.main.visualizer.campfire

import android.content.Context
import android.util.AttributeSet
import app.render.FpsGlView
import ui.bar.BarElement
import ui.bar.BarElementImpl
import flame.FlameRenderer
import visualizer.Visualizable
import visualizer.VisualizeHelper
import visualizer4.FrequencySpeedData
import kotlin.math.sqrt

class CampfireView(context: Context, attrs: AttributeSet?) : FpsGlView(context, attrs), Visualizable<FrequencySpeedData> {
    companion object {
        const val SPEED = 0.001f
        const val DECAY = 180
        const val PADDING = 0.3f
        const val GROUP = 32
    }

    private val bars = Array<BarElement>(GROUP) { BarElementImpl(-PADDING, DECAY) }
    private val effect = FlameRenderer(GROUP)

    private val heights = FloatArray(GROUP) { 0f }

    private fun updateData(data: FrequencySpeedData) {
        val dataLength = data.frequencyList.size
        if (dataLength == 0) return

        var index = 0
        // Each of the 32 bars takes 32 consecutive bins, so up to 1024 bins are read; bins past
        // the end of the list count as zero, and bins beyond 1024 are ignored.
        for (cursor in 0 until GROUP) {
            var sum = 0f
            for (sub in 0 until GROUP) {
                sum += if (index < dataLength) {
                    sqrt(data.frequencyList[index].toFloat())
                } else 0f
                index++
            }
            // Example: 32 bins of value 1 give a sum of 32 and an average of 1, and subtracting
            // 0.3 gives 0.7. An average above 1.3 is clipped to 1, while a quiet group goes
            // negative.
            val height = (sum / GROUP + (-PADDING)).coerceAtMost(1f)
            bars[cursor].setTarget(height)
        }
    }

    private fun updateView(interval: Int) {
        val scale = 2f / boundHeight
        for (i in 0 until GROUP) {
            val height = bars[i].advance(interval) * scale
            heights[i] = height
        }
        effect.setHeights(heights)
        effect.setTime(SPEED * interval)
        requestRender()
    }

    override fun drawScene(screenSize: FloatArray) {
        effect.draw(screenSize)
    }

    override fun onGlReady() {
        effect.link()
    }

    // Missing data is drawn as empty data
    override val visualizeHelper = VisualizeHelper<FrequencySpeedData>(updatePeriodMilli = 180, drawPeriodMilli = 20, onUpdateData = { data ->
        data?.let { updateData(it) } ?: updateData(FrequencySpeedData.EMPTY)
    }, onUpdateView = ::updateView)

    init {
        initGl()
    }
}
