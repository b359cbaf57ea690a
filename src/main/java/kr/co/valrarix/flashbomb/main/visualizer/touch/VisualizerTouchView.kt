/*
 * Shows a row of vertical bars that scroll right along a wave and react to beats. fillBars lays
 * out the first row on a coroutine and then sets filling, which gates spawnBar. After that, each
 * view tick spawns a bar at the left when there is room and moves every bar, removing those past
 * boundRect.right. A beat time received as data marks the view loud for 100 ms, which speeds the
 * scroll, makes every bar pulse, and makes bars near the center longer and opaque.
 */
package kr.co.valrarix.flashbomb.main.visualizer.touch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random
import kotlinx.coroutines.launch
import app.support.ExecutorCoroutineScope
import app.support.ElapsedClock.elapsedRealtimeMasked
import visualizer.ViewportTransform
import visualizer.ViewportTransformImpl
import visualizer.Visualizable
import visualizer.VisualizeHelper

class VisualizerTouchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Visualizable<Int>, ViewportTransform by ViewportTransformImpl() {
    override val visualizeHelper = VisualizeHelper<Int>(
        onUpdateData = { time ->
            time?.let { lastBeatTime = it }
            loud = lastBeatTime + 100 > elapsedRealtimeMasked()
        },
        onUpdateView = { timeDiff ->
            spawnBar()
            moveBars(timeDiff)
        }
    )

    private var lastBarTime: Int? = null

    private var lastBeatTime = -1

    private fun spawnBar() {
        if (!filling.get()) {
            return
        }

        val xGap = 0.08f// horizontal spacing between bars

        val left = boundRect.left - xGap
        val newest = bars.lastOrNull()
        newest ?: return

        // A new bar enters one gap left of boundRect.left only once the last added bar has reached
        // boundRect.left, which keeps bars about xGap apart.
        if (newest.right < xGap + left) {
            return
        }

        val bar = TouchBar(left, getBarColor())
        bars.add(bar)
        lastBarTime = elapsedRealtimeMasked()
    }

    private fun moveBars(timeDiff: Int) {
        scrollSpeed = if (loud) 4.5f else 1f

        // The predicate both moves each bar and decides removal, so a bar is dropped on the tick
        // it reaches boundRect.right.
        bars.removeAll {
            it.shift(timeDiff)
            it.right >= boundRect.right
        }

        postInvalidate()
    }

    private val bars = CopyOnWriteArrayList<TouchBar>()

    private var barColorIndex = 0

    private fun getBarColor(): Int {
        // Alternates on each call, starting with violet.
        barColorIndex = (barColorIndex + 1) % 2
        return if (barColorIndex == 0) {
            Color.parseColor("#75FBFD")// sky blue
        } else {
            Color.parseColor("#7557F6")// violet
        }
    }

    inner class TouchBar(left: Float, color: Int) {
        var right = left
            private set

        // half of the bar's vertical length
        private val halfLength = (Random.nextFloat() * (0.3f - 0.1f) + 0.1f) / 2

        private var centerTop: PointF = PointF(0f, 0f)
        private var centerBottom: PointF = PointF(0f, 0f)

        private val color: Int

        private val paint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        private var thicknessMultiplier = 1f

        init {
            this.color = color

            updateGeometry()
        }

        fun draw(canvas: Canvas) {
            // 80 px is added to both ends in pixel space, shifting every bar down.
            val paddingBottom = 80
            canvas.drawLine(centerTop.x, centerTop.y + paddingBottom, centerBottom.x, centerBottom.y + paddingBottom, paint)
        }

        fun shift(timeDiff: Int) {
            val actualRatio = scrollSpeed * 0.0001f

            // Each ms moves scrollSpeed * 0.0001, so a 16 ms tick moves 0.0016 normally and 0.0072
            // while loud.
            right += actualRatio * timeDiff

            updateGeometry()
        }

        private fun updateGeometry() {
            // While loud, bars within 0.15 of the center get full color and 4.5 times their
            // length; all others use alpha 128.
            if (loud && -0.15f < right && right < 0.15f) {
                thicknessMultiplier = 4.5f
                paint.color = color
            } else {
                thicknessMultiplier = 1f
                paint.color = ColorUtils.setAlphaComponent(color, 128)
            }
            paint.strokeWidth = 32f

            val fromLeft = right.coerceAtMost(1f)
            // wave is -0.15 at 0 and about -0.079 at 0.125, where sin(4π·x) peaks; the sqrt factor
            // shrinks the swing toward ±1.
            val wave = fromLeft.wave()

            val pulse = wave.applyPulse()

            // For example, a halfLength of 0.1 while loud at the center gives a bar 0.9
            // long.
            val actualHalfLength = thicknessMultiplier * halfLength
            centerTop = toPixelPoint(PointF(right, pulse - actualHalfLength))
            centerBottom = toPixelPoint(PointF(right, pulse + actualHalfLength))
        }

        private fun Float.applyPulse(): Float {
            return if (loud) {
                // While loud, this lifts the point by (1 + sin(t / 20)) / 8, which cycles between
                // 0 and 0.25 with the clock.
                val pattern = sin(elapsedRealtimeMasked().toFloat() / 20)
                this + (1f + pattern) / 8
            } else {
                this
            }
        }

        // vertical offset of the wave at a horizontal position
        private fun Float.wave(): Float = sin(4 * PI.toFloat() * this) * sqrt(1 - this * this) / 14f - 0.15f
    }

    private val filling = AtomicBoolean(false)

    private var loud: Boolean = false// true while the last received time is within 100ms

    private var scrollSpeed: Float = 1f// faster while loud

    // paint만 하자....
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas ?: return

        bars.forEach { bar ->
            bar.draw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        setViewportSize(width, height)

        // Refills only while filling is false, that is, before a fill has completed.
        if (!filling.get()) {
            fillBars()
        }
    }

    private fun fillBars() {
        val scope = ExecutorCoroutineScope()
        scope.launch {
            // filling stays false during the rebuild so that spawnBar adds nothing mid-fill. Bars
            // are placed every 0.08 from boundRect.left up to boundRect.right.
            filling.set(false)
            bars.clear()
            val xGap = 0.08f// horizontal spacing between bars
            var left = boundRect.left
            while (left < boundRect.right) {
                bars.add(TouchBar(left, getBarColor()))

                left += xGap
            }

            filling.set(true)

            postInvalidate()
        }
    }
}
