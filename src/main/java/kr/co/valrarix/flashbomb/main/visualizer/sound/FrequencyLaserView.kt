/*
 * Draws bursts of fading laser streaks that fly out from an origin point below the bound rect,
 * paced by frequency data. Each data update may spawn a batch in spawnLasers, whose angles
 * pickAngle keeps spread out and apart from the previous batch, and then gives every live laser
 * one common speed. Each view tick steps the lasers in removeExpired, drops those whose tail has
 * left the bounds, and posts a redraw. onLayout sets the viewport size before updateLayout places
 * the origin and the clip rect that onDraw uses.
 */
package kr.co.valrarix.flashbomb.main.visualizer.sound

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import draw.LinePainter
import draw.LinePainterImpl
import geometry.PointFs
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kr.co.valrarix.flashbomb.R
import app.support.ErrorReporter
import app.support.ElapsedClock.elapsedRealtimeMasked
import visualizer.ViewportTransform
import visualizer.ViewportTransformImpl
import visualizer.Visualizable
import visualizer.VisualizeHelper
import visualizer4.FrequencySpeedData

class FrequencyLaserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Visualizable<FrequencySpeedData>, ViewportTransform by ViewportTransformImpl() {
    override val visualizeHelper = VisualizeHelper<FrequencySpeedData>(
        onUpdateData = { data -> if (data != null) onVisualize(data) },
        onUpdateView = { diffTime -> removeExpired(diffTime) }
    )

    private fun onVisualize(data: FrequencySpeedData) {
        // go faster laser if speed is larger
        val speed = sqrt(data.dispersionSpeed).toFloat()

        // At most one batch per 90 / speed ms: speed 0.5 needs 180 ms since the last batch, and
        // speed 0 never spawns. lastSpawnTime moves only when spawnLasers really added lasers.
        if (elapsedRealtimeMasked() - lastSpawnTime > 90f / speed && spawnLasers(speed)) {
            lastSpawnTime = elapsedRealtimeMasked()
        }

        // Rate units per ms; speed 0.1 gives 0.0001, which is raised to the 0.00015 floor so
        // lasers never stall.
        val finalSpeed = ((0.001f * speed)).coerceAtLeast(0.00015f)

        // Old and new lasers all take the latest speed together.
        lasers.forEach { laser ->
            laser.setSpeed(finalSpeed)
        }
    }

    private var lastSpawnTime = 0

    private val lasers = CopyOnWriteArrayList<Laser>()

    private val colors = listOf(
        ContextCompat.getColor(context, R.color.colorViolet),
        ContextCompat.getColor(context, R.color.colorSkyBlue)
    )

    private var colorIndex = 0

    private fun spawnLasers(maxMagnitude: Float): Boolean {
        // At most 50 live lasers; when the list is full, returning false lets onVisualize retry on
        // later updates.
        val maxLasers = 50
        val remaining = (maxLasers - lasers.size)
        if (remaining <= 0) {
            return false// no left
        }

        // Magnitudes under 0.1 give a negative ratio and no batch.
        val spawnRatio = (maxMagnitude - 0.1f).coerceAtMost(0.7f) * 1.5f
        if (spawnRatio < 0) {
            return false
        }

        val baseCount = 5
        // Magnitude 0.5 gives 0.6 * 5 + 5 = 8 lasers, and 0.8 or more gives 10, capped further by
        // the free slots.
        val limit = (spawnRatio * baseCount + baseCount).toInt().coerceAtMost(min(10, remaining))

        var prevIndex: Int? = null
        val newAngles = mutableSetOf<Int>()
        repeat(limit) { i ->
            val index = pickAngle(limit, i, prevIndex)
            val rad = laserAngles[index]

            lasers.add(Laser(PointFs.copy(laserOrigin), rad.toFloat(), colors[colorIndex]))

            prevIndex = index

            newAngles.add(index)
        }

        // Only this batch's indexes are kept, so the next batch avoids exactly these angles.
        usedAngles.clear()
        usedAngles.addAll(newAngles)

        colorIndex = (colorIndex + 1) % colors.size

        return true
    }

    private val usedAngles = mutableSetOf<Int>()

    private fun pickAngle(generateCount: Int, i: Int, prevIndex: Int?): Int {
        val gap = 2
        val minIndex = prevIndex?.let { it + gap } ?: 0// skip the neighbour of the previous angle
        // The window starts gap past the previous index and at the i-th slice of the table. It
        // leaves gap-spaced room for the lasers still to come and reaches at most 10 past the
        // previous index. With generateCount 8, i = 0 gives 0..10, and i = 1 after index 4 gives
        // max(6, 4)..min(27, 14) = 6..14.
        val startGroupIndex = (laserAngles.size * i) / (generateCount + gap)
        val lasersAfter = generateCount - i - 1
        val endGroupIndex = laserAngles.size - (lasersAfter * gap) - 1
        val maxIndex = (prevIndex ?: 0) + 10
        val from = max(minIndex, startGroupIndex)
        val to = min(endGroupIndex, maxIndex)

        val filter = (from..to).toSet().minus(usedAngles)
        val shuffled = filter.shuffled()
        val find = shuffled.firstOrNull()
        if (find != null) {
            return find
        }

        // With no free index, the inputs are reported and the index gap past the previous one is
        // used, wrapping around the table.
        val index = (prevIndex ?: 0)
        ErrorReporter.log("Can't select angle in ${from} ~ ${to} when generateCount: $generateCount, i: $i, prev: $usedAngles, prevIndex: $prevIndex")
        return (index + gap) % laserAngles.size// cycle
    }

    var laserStartTop = 0.4f
        set(value) {
            if (field == value) {
                return
            }
            field = value
            updateLayout()
        }

    private inner class Laser(startPoint: PointF, rad: Float, color: Int) {
        // it is distance per millisecond
        private var speed: Float = 0f

        /**
         * Moved in place by step; spawnLasers passes PointFs.copy(laserOrigin), not laserOrigin,
         * which updateLayout rewrites.
         */
        private val position: PointF = startPoint

        private var traveled = 0f

        val segment = LaserSegment(color)

        private val directionX: Float = cos(PointFs.toRadians(rad))
        private val directionY: Float = sin(PointFs.toRadians(rad))

        fun step(diffTime: Int): Boolean {
            val delta = speed * diffTime
            traveled += delta
            position.x += directionX * delta * PointFs.scale(boundRect)
            position.y += directionY * delta * PointFs.scale(boundRect)

            return segment.advance(traveled, position, directionX, directionY)
        }

        fun setSpeed(speed: Float) {
            this.speed = speed
        }
    }

    private inner class LaserSegment(private val laserColor: Int) {
        private val painter: LinePainter = LinePainterImpl()
        private val tailPoint = PointF(0f, 0f)
        private val headPoint = PointF(0f, 0f)

        private var alpha = 0

        fun draw(canvas: Canvas) {
            painter.draw(
                canvas,
                listOf(headPoint, tailPoint),
                ColorUtils.setAlphaComponent(laserColor, 255 - alpha),
                ColorUtils.setAlphaComponent(laserColor, 255 - alpha)
            )
        }

        fun advance(distance: Float, laserHeadPoint: PointF, dx: Float, dy: Float): Boolean {
            val laserWeight = 8
            val tailReach = 0.6f
            val laserEnergy = 1

            // Width is 8 * distance + 15. The segment spans 0.6 * distance centered on the head,
            // and the drawn alpha is 255 minus 255 * distance squared. At distance 0.5 that is 19
            // px wide, 0.3 long and alpha 192, and from distance 1 on it is invisible.
            painter.setWidth((laserWeight * distance + laserEnergy * (laserWeight * 1.875f)).toInt())

            val laserReach = tailReach * distance

            val tailPixelX = (laserHeadPoint.x - dx * laserReach / 2)
            val tailPixelY = (laserHeadPoint.y - dy * laserReach / 2)
            tailPoint.x = toPixelX(tailPixelX)
            tailPoint.y = toPixelY(tailPixelY)

            headPoint.x = toPixelX(laserHeadPoint.x + dx * laserReach / 2)
            headPoint.y = toPixelY(laserHeadPoint.y + dy * laserReach / 2)

            alpha = (255 * distance.pow(2)).toInt().coerceAtMost(255)

            // The laser lives while its tail's rate x is strictly between boundRect.left and
            // boundRect.right and its rate y is less than boundRect.top.
            return (boundRect.left < tailPixelX && tailPixelX < boundRect.right && tailPixelY < boundRect.top)
        }
    }

    // where lasers start, in rate coordinates below the bound rect's bottom
    private val laserOrigin = PointF(0f, -1f)

    /**
     * Expired lasers are collected during the pass and removed after it; postInvalidate, callable
     * from any thread, then requests the redraw.
     */
    private fun removeExpired(diffTime: Int) {
        val expired = mutableSetOf<Laser>()
        lasers.forEach { laser ->
            if (!laser.step(diffTime)) {
                expired.add(laser)
            }
        }
        expired.forEach(lasers::remove)

        postInvalidate()
    }

    private fun updateLayout() {
        laserOrigin.x = boundRect.centerX()
        laserOrigin.y = boundRect.bottom + laserStartTop

        clipRect.left = 0
        clipRect.right = width
        clipRect.top = 0
        // onDraw keeps only pixels above this row, so the part of each streak near the origin is
        // hidden.
        val laserClipY = toPixelY(laserOrigin.y).toInt() - 30// clip 30px above the laser origin
        clipRect.bottom = laserClipY
    }

    private val clipRect = Rect()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas ?: return

        canvas.save()
        canvas.clipRect(clipRect)
        lasers.forEach { it.segment.draw(canvas) }
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Must come before updateLayout, which converts the origin to pixels.
        setViewportSize(width, height)

        updateLayout()
    }

    companion object {
        // candidate laser angles in degrees
        private val laserAngles = (0 until 40).map { it * 3 + 20 + 8 }.toIntArray()
    }
}
