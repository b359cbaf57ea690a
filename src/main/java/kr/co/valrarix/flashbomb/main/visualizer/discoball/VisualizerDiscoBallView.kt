/*
 * Animates a disco ball from frequency data. updateData, fed by the helper, turns the dispersion
 * speed into a spin rate and a target vertical phase. It also sets a target scale and position
 * from fullScreen and the view bounds. updateView runs on a draw period of 8 ms: it advances the
 * angle, moves phase, scale and position toward their targets, and sends the result to
 * DiscoBallEffect.
 */
package kr.co.valrarix.flashbomb.main.visualizer.discoball

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import app.render.FpsGlView
import app.support.ElapsedClock
import disco.DiscoBallEffect
import geometry.copy
import visualizer.Visualizable
import visualizer.VisualizeHelper
import visualizer4.FrequencySpeedData
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class VisualizerDiscoBallView(context: Context, attrs: AttributeSet?) : FpsGlView(context, attrs), Visualizable<FrequencySpeedData> {
    companion object {
        // Speeds
        val SPEED = 8f
        val MOVEMENT_SPEED = 0.2f
    }

    private val renderer = DiscoBallEffect()

    private var angle = 0f
    private var spinSpeed = 1f
    private val origin = PointF(0f, 0f)
    private val target = PointF(0f, 0f)
    private val position = origin.copy()
    /**
     * Refers to origin or target itself rather than a copy. Neither point is changed here, so the
     * position target is (0, 0) in both modes.
     */
    private var moveTarget = origin

    private var phaseY = 0f
    private var targetPhaseY = 0f

    private var scale = 0.5f
    private var scaleTarget = 0.5f

    private var lastSpectrumDraw = -1

    private fun updateData(data: FrequencySpeedData?) {
        if (data != null) lastSpectrumDraw = ElapsedClock.elapsedRealtimeMasked()
        val spectrumData = if (data != null) data.dispersionSpeed else {
            // Null samples within 500 ms of the last real one are ignored, which keeps the
            // previous spin rate and targets.
            if (ElapsedClock.elapsedRealtimeMasked() - lastSpectrumDraw <= 500) return
            0f
        }
        val amplitude = sqrt(spectrumData)
        spinSpeed = amplitude * SPEED
        targetPhaseY = (amplitude / 2f).coerceAtMost(0.5f)

        val cutoff = if (!fullScreen) 0.5f else 1.2f
        // Example: a 400 by 800 bound gives a target of 0.5 * 400 = 200 normally and 1.2 * 800 =
        // 960 in full screen.
        scaleTarget = cutoff * if (!fullScreen) min(boundWidth, boundHeight) else max(boundWidth, boundHeight)
        moveTarget = if (fullScreen) target else origin
    }

    private fun updateView(interval: Int) {
        angle += interval * spinSpeed * 0.003f
        updatePhase(interval)
        movePosition(interval)

        if (angle >= 8f * PI.toFloat()) angle -= 8f * PI.toFloat()

        val size = 1f - scale
        val ballSize = phaseY + scale
        // Normalized by the span between the cutoffs
        renderer.update(angle, position.convertPoint(), sizeX(ballSize), sizeY(ballSize), size / (1.2f - 0.5f))
        requestRender()
    }

    private fun updatePhase(interval: Int) {
        // The phase moves by the square root of its distance to the target, so it slows down as it
        // gets close. For instance, a distance of 0.25 and an interval of 10 give a step of 0.5 *
        // 0.004 * 10 = 0.02.
        phaseY += (if (targetPhaseY >= phaseY) sqrt(targetPhaseY - phaseY) else -sqrt(phaseY - targetPhaseY)) * 0.004f * interval
        // Scale changes linearly by 0.01 times interval and is clamped so that it lands exactly on
        // scaleTarget.
        if (scaleTarget < scale) {
            scale = (scale - interval * 0.01f).coerceAtLeast(scaleTarget)
        } else if (scaleTarget > scale) {
            scale = (scale + interval * 0.01f).coerceAtMost(scaleTarget)
        }
    }

    private fun movePosition(interval: Int) {
        val deltaSpeed = interval * 0.01f * MOVEMENT_SPEED
        position.x += limitValue(acceleration = deltaSpeed, delta = moveTarget.x - position.x)
        position.y += limitValue(acceleration = deltaSpeed, delta = moveTarget.y - position.y)
    }

    private fun limitValue(acceleration: Float, delta: Float): Float {
        if (delta == 0f) return 0f
        return delta / abs(delta) * min(acceleration, abs(delta))
    }

    override fun drawScene(screenSize: FloatArray) {
        renderer.draw(screenSize)
    }

    override fun onGlReady() {
        renderer.link()
    }

    var fullScreen: Boolean = false
    override val visualizeHelper = VisualizeHelper<FrequencySpeedData>(drawPeriodMilli = 8, onUpdateData = ::updateData, onUpdateView = ::updateView)

    init {
        initGl()
    }
}
