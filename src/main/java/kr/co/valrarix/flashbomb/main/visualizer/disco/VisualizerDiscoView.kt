/*
 * Draws a moving gradient whose spin follows the dispersion speed of the frequency data.
 * updateData is called by the helper with each sample or null. It derives the spin rate and color
 * offset, then picks target endpoints, speed and brightness from fullScreen. On each draw tick,
 * updateView moves the current values toward those targets by a bounded step and passes them to
 * WaveRenderer. The two callbacks share state only through the private effect fields.
 */
package kr.co.valrarix.flashbomb.main.visualizer.disco

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.graphics.minus
import androidx.core.graphics.plus
import app.render.FpsGlView
import app.support.ElapsedClock
import geometry.copy
import visualizer.Visualizable
import visualizer.VisualizeHelper
import visualizer4.FrequencySpeedData
import disco2.WaveRenderer
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

class VisualizerDiscoView(context: Context, attrs: AttributeSet?) : FpsGlView(context, attrs), Visualizable<FrequencySpeedData> {
    companion object {
        val SPEED_NORMAL = 0.70f
        val SPEED_MAX = 1f
        val BRIGHT_NORMAL = 0f
        val BRIGHT_MAX = 1f

        // Speeds
        val SPEED = 0.001f
        val SPREAD_SPEED = 0.003f
        val POSITION_SPEED = 0.0015f
    }

    private val renderer = WaveRenderer()

    // Effect variables
    private val sceneRect = RectF(-1f, -1f, 1f, 1f)
    private var angle = 0f
    private var positionA = PointF()
    private var positionB = PointF()
    private var targetPositionA = PointF()
    private var targetPositionB = PointF()
    private var speed = 0f
    private var brightness = 0f
    private var targetSpeed = 0f
    private var targetBrightness = BRIGHT_NORMAL
    private var spreadSpeed = 0f
    private var colorOffset = 0f
    private var offsetY = 0f
    /**
     * Masked elapsed time of the last non-null sample, or -1 until the first one arrives.
     */
    private var lastSpectrumDraw = -1

    /**
     * Returns a step toward the target that is capped at acceleration and keeps the sign of delta.
     * With acceleration 0.02, a delta of -0.5 gives -0.02 and a delta of 0.01 gives 0.01, so
     * values settle exactly on the target without overshoot.
     */
    private fun updateValue(acceleration: Float, delta: Float): Float {
        if (delta == 0f) return 0f
        return delta / abs(delta) * min(acceleration, abs(delta))
    }

    private fun updatePoint(acceleration: Float, delta: PointF): PointF =
        PointF(updateValue(acceleration, delta.x), updateValue(acceleration, delta.y))

    private fun updateData(data: FrequencySpeedData?) {
        // Spectrum analyze
        if (data != null) lastSpectrumDraw = ElapsedClock.elapsedRealtimeMasked()
        val spectrumSpeed = if (data != null) data.dispersionSpeed else {
            // Don't override by null if time is not exceed
            if (ElapsedClock.elapsedRealtimeMasked() - lastSpectrumDraw <= 500) return
            0f
        }
        val amplitude = sqrt(spectrumSpeed)

        // Update color
        spreadSpeed = 8 * amplitude
        colorOffset = amplitude

        // Update position
        targetPositionB = if (!fullScreen) {
            PointF(0f, 0f)
        } else {
            PointF(boundRect.left, boundRect.top)
        }
        targetPositionA = if (!fullScreen) {
            PointF(0f, boundRect.bottom)
        } else {
            PointF(boundRect.right, boundRect.bottom)
        }

        // Update speed & brightness
        targetSpeed = if (!fullScreen) SPEED_NORMAL else SPEED_MAX
        targetBrightness = if (!fullScreen) BRIGHT_NORMAL else BRIGHT_MAX
    }

    private fun updateView(interval: Int) {
            // Update attributes
            angle += interval * spreadSpeed * SPREAD_SPEED
            // Wraps the angle back by 8 pi so it stays bounded while spinning continuously.
            if (angle >= 8f * PI.toFloat()) angle -= 8f * PI.toFloat()

            positionA = positionA + updatePoint(POSITION_SPEED * interval, targetPositionA - positionA)
            positionB = positionB + updatePoint(POSITION_SPEED * interval, targetPositionB - positionB)
            speed += updateValue(SPEED * interval, targetSpeed - speed)
            brightness += updateValue(SPEED * interval, targetBrightness - brightness)
            offsetY += updateValue(SPEED * interval, colorOffset - offsetY)

            // Only the end point is shifted vertically by offsetY. The start alpha comes from
            // speed and the end alpha from brightness, so both fade in gradually when fullScreen
            // changes.
            renderer.setGradient(sceneRect, angle, gradientStart = positionA, gradientEnd = positionB.copy().apply { y += offsetY }, alphaStart = speed, alphaEnd = brightness)

            requestRender()
    }

    override fun drawScene(screenSize: FloatArray) {
        renderer.draw(screenSize)
    }

    override fun onGlReady() {
        renderer.link()
    }

    var fullScreen: Boolean = false
    override val visualizeHelper = VisualizeHelper<FrequencySpeedData>(onUpdateData = ::updateData, onUpdateView = ::updateView)

    init {
        initGl()
    }
}
