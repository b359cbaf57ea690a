/*
 * Draws five colored trails that drift inside the view and are pushed around by device tilt. The
 * data callback rounds each tilt difference with quantize and applies it as a force to every
 * trail's velocity. The view callback moves every trail by the elapsed milliseconds and posts an
 * invalidate, and draw renders each trail's cached pixel points. Trails are created on the first
 * layout, after the viewport size is set, and both callbacks do nothing before that.
 */
package kr.co.valrarix.flashbomb.main.visualizer.shake

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import kr.co.valrarix.flashbomb.R
import path.PathRenderer
import path.PathRendererImpl
import app.support.ErrorReporter
import app.tilt.TiltMovement
import app.tilt.TiltRotation
import util.quantize
import visualizer.Visualizable
import visualizer.ViewportTransform
import visualizer.ViewportTransformImpl
import visualizer.VisualizeHelper
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * ViewportTransform members are delegated to a ViewportTransformImpl instance.
 */
class ShakeVisualizeView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Visualizable<TiltMovement>, ViewportTransform by ViewportTransformImpl(){

    /**
     * Null until the first onLayout, so updates and draws before layout are skipped.
     */
    private var trails: List<Trail>? = null

    override val visualizeHelper = VisualizeHelper<TiltMovement>(
        onUpdateData = { movement ->
            val rotation = movement?.let { m ->
                TiltRotation(
                    yaw = m.tiltDiff.yaw.quantize(0.1f),
                    pitch = m.tiltDiff.pitch.quantize(0.1f),
                    roll = m.tiltDiff.roll.quantize(0.1f)
                )
            }

            trails?.forEach { trail ->
                trail.applyForce(rotation)
            }
        },
        onUpdateView = { delta -> updateTrails(delta) }
    )

    private fun createTrail(color: Int): Trail {
        val point = randomPoint(boundRect)

        // The end color is the same color with alpha 0.
        return Trail(point, color, ColorUtils.setAlphaComponent(color, 0))
    }

    private fun createTrails(): List<Trail> {
        val colorList = listOf(
            ContextCompat.getColor(context, R.color.colorViolet),
            ContextCompat.getColor(context, R.color.colorSkyBlue),
            ContextCompat.getColor(context, R.color.colorRedViolet),
            Color.WHITE,
            ContextCompat.getColor(context, R.color.colorBlue),
        )
        // One trail per listed color, so five trails.
        return colorList.map { color ->
            createTrail(color)
        }
    }

    private fun randomPoint(bounds: RectF): PointF {
        return PointF(
            bounds.left + (bounds.width() * Random.nextFloat()),
            bounds.top + (bounds.height() * Random.nextFloat())
        )
    }

    private fun updateTrails(delta: Int) {
        trails?.forEach {
            it.advance(delta)
        }
        // Unlike invalidate, postInvalidate may be called from a thread other than the UI thread.
        postInvalidate()
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        if (canvas == null) return
        trails?.forEach {
            it.draw(canvas)
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setViewportSize(width, height)
        // Trails are built once; later layouts only update the viewport size and keep the existing
        // trails and positions.
        trails = trails ?: createTrails()
    }

    inner class Trail(
        initialPoint: PointF,
        private val startColor: Int,
        private val endColor: Int
    ){

        /**
         * Null until the first advance, so draw does nothing for a new trail.
         */
        private var renderPoints: List<PointF>? = null

        private val renderer: PathRenderer = PathRendererImpl().apply {
            segmentCount = 72
        }

        /**
         * Starts as 20 copies of the start point. Each advance inserts one point and drops one, so
         * the list stays at 20.
         */
        private val points = mutableListOf<PointF>().apply {
            repeat(20) {
                add(initialPoint)
            }

        }

        private val velocity = PointF(0f, 0f)

        fun draw(canvas: Canvas) {
            val pointList = renderPoints?.toList() ?: return

            try {
                renderer.draw(
                    canvas = canvas,
                    nodes = pointList,
                    startColor = startColor,
                    endColor = endColor
                )
            } catch (e: Throwable) {
                ErrorReporter.reportThrowable(e)
            }

        }

        fun applyForce(force: TiltRotation?) {
            val point = points.lastOrNull() ?: return
            // Angle of the position as seen from the origin. Yaw pushes along this direction,
            // while roll acts on x and pitch on y. Example: at (1, 0), a yaw of 0.5 alone adds
            // 0.05 to velocity.x.
            val angle = atan2(point.y, point.x)

            force?.let {
                velocity.x += ((it.roll + cos(angle) * it.yaw) * 0.1f)
                velocity.y += ((it.pitch + sin(angle) * it.yaw) * 0.1f)
            }

            val velocityAngle = atan2(velocity.y, velocity.x)
            // Speeds above 1 are scaled down to 1 with the direction kept; for example, (3, 4)
            // becomes (0.6, 0.8).
            if (velocity.length() > 1f) {
                velocity.x = cos(velocityAngle) * 1f
                velocity.y = sin(velocityAngle) * 1f
            }

            // A slowdown that runs on every update, split by direction. For (0.6, 0.8) it is
            // 0.0012 and 0.0016, giving (0.5988, 0.7984). Components smaller than their share
            // become 0.
            val additionalForceX = abs(cos(velocityAngle) * 0.002f)
            val additionalForceY = abs(sin(velocityAngle) * 0.002f)

            velocity.x = when {
                velocity.x > additionalForceX -> velocity.x - additionalForceX
                velocity.x < -additionalForceX -> velocity.x + additionalForceX
                else -> 0f
            }
            velocity.y = when {
                velocity.y > additionalForceY -> velocity.y - additionalForceY
                velocity.y < -additionalForceY -> velocity.y + additionalForceY
                else -> 0f
            }
        }

        fun advance(elapsedMillis: Int) {
            val point = points.lastOrNull() ?: return
            val left = boundRect.left
            val top = boundRect.top
            val right = boundRect.right
            val bottom = boundRect.bottom

            // Bounce off the edges of the bound rect.
            if ((point.x <= left && velocity.x < 0f)
                || (point.x >= right && velocity.x > 0f)
            ) {
                // Only the velocity is reversed and the position isn't clamped, so a point that
                // overshoots comes back over the following frames.
                velocity.x *= -1
            }
            if ((point.y >= top && velocity.y > 0f)
                || (point.y <= bottom && velocity.y < 0f)
            ) {
                velocity.y *= -1
            }

            // Movement scales with elapsedMillis. For example, velocity 1 and 10 ms move 0.05.
            val newPoint = PointF(
                point.x + ((velocity.x * 0.005f) * elapsedMillis),
                point.y + ((velocity.y * 0.005f) * elapsedMillis)
            )

            try {
                // The new point is computed from the last element and inserted at index 0, and the
                // last element is removed.
                points.add(0, newPoint)
                points.removeAt(points.size - 1) // remove last point

                // Pixel points are cached here so draw only reads them; draw makes its own copy
                // before rendering.
                renderPoints = points.toList().map { toPixelPoint(it) }
            } catch (e: Throwable) {
                ErrorReporter.reportThrowable(e)
            }
        }
    }

    companion object
}
