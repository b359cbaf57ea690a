/*
 * Drives a Lottie animation one frame at a time on a timer instead of letting it play. Each update
 * picks the next frame and posts it to the view. The frames form five consecutive areas: three
 * looping areas with two switching areas between them, and frameIterator walks the area holding
 * the current frame. When that area runs out, or after seekToFrame, the iterator is rebuilt from
 * the current frame. A frame that cannot be placed is reported, and playback restarts at a looping
 * area chosen by frame position.
 */
package kr.co.valrarix.flashbomb.main.visualizer.beat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import app.support.ErrorReporter
import visualizer.Visualizable
import visualizer.VisualizeHelper

/**
 * 음원에 따라 빙글빙글 돌아가는 플래시봄 심볼 뷰.
 * 현재 구조는 최초 시작 시 다음 프레임을 예상하여 `post` 하도록 되어있으므로
 * 최초 프레임은 어긋날 수밖에 없으며 워크어라운드를 거쳐야것..
 */
class VisualierBeatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr), Visualizable<Unit> {
    /**
     * Built from AnimType order as 0..59, 60..109, 110..181, 182..238 and 239..293.
     */
    private val animAreas: List<AnimArea> = AnimArea.createAreas()
    /**
     * Makes the next getNextFrame drop the current iterator even if it still has frames.
     */
    private var seekPending: Boolean = false

    override val visualizeHelper = VisualizeHelper<Unit>(
        updatePeriodMilli = 32,
        drawPeriodMilli = 32,
        onUpdateView = { this.scheduleNextFrame() }
    )

    private val excludedFrames: Set<Int> = setOf(175)

    /**
     * Milliseconds each frame stays shown while the beat plays.
     */
    fun setDuration(frameMillis: Int) {
        visualizeHelper.drawPeriodMilli = frameMillis
    }

    private val findAreaErrorMessage get() = "Can't find area for frame: $frame"
    /**
     * The next frame is computed now but set through post, so reads of frame before that runnable
     * runs still see the old value.
     */
    private fun scheduleNextFrame() {
        val next = getNextFrame()
        this.post { frame = next }
    }

    private var frameIterator: Iterator<Int> = getNextIterator()
    private fun getNextFrame(): Int {
        // 만일 한 영역의 재생 순서가 끝난 후, 다시 호출되거나 영역 밖의 프레임이 호출되면 애니메이션 영역을 계산하여 순서를 돌림.
        val next = if (frameIterator.hasNext() && !seekPending) frameIterator.next()
        else {
            seekPending = false
            // getNextIterator throws when no area contains frame, and next() throws on an empty
            // iterator. In either case the error is reported and a whole looping area plays
            // instead.
            try {
                frameIterator = getNextIterator()
                frameIterator.next()
            }  catch (t: Throwable) {
                ErrorReporter.reportThrowable(
                    IllegalStateException("Can't find suitable frame for $frame", t)
                )
                frameIterator = getSafeIterator()
                frameIterator.next()
            }
        }

        // The recursion moves on because each call takes a frame. For example, if 175 comes up
        // while walking 110..181, 176 is returned.
        return if (next !in excludedFrames) next else getNextFrame()
    }
    private fun getNextIterator(): Iterator<Int> {
        val area = animAreas.find {
            frame in it.frameRange
        } ?: error(findAreaErrorMessage)

        return area.iterateFrames(frame)
    }
    private fun getSafeIterator(): Iterator<Int> {
        // Indices 0, 2 and 4 are the three repeat areas.
        return when {
            // 가장 느린 영역 시작지점으로
            frame <= animAreas[0].frameRange.last -> animAreas[0].iterateAll()
            // 중간 영역 시작지점으로
            frame <= animAreas[2].frameRange.last -> animAreas[2].iterateAll()
            // 가장 빠른 영역 시작지점으로
            else -> animAreas[4].iterateAll()
        }
    }
    /**
     * Shows the target frame at once and marks the seek, so the next timed step continues from the
     * area that holds it.
     */
    fun seekToFrame(frame: Int) {
        this.frame = frame
        this.seekPending = true
    }

    private val debugPaint = Paint().apply {
        color = Color.RED
        textSize = 36f
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    class AnimArea(
        private val type: AnimType,
        val frameRange: IntRange
    ) {
        /**
         * Switching areas move toward the nearer neighbour. In 60..109, half of 50 is 25, so
         * starting from 90 (above 85) plays 90..110 into the medium loop, and starting from 70
         * plays 70 down to 59 into the slow loop. Looping areas play to their end, and from their
         * last frame they replay the whole area.
         */
        fun iterateFrames(fromFrame: Int): Iterator<Int> {
            val range: IntProgression = when {
                type.isSwitching && fromFrame > frameRange.first + type.frameCount / 2 -> fromFrame..frameRange.last + 1
                type.isSwitching -> fromFrame downTo frameRange.first - 1
                fromFrame == frameRange.last -> frameRange.first..frameRange.last
                else -> fromFrame..frameRange.last
            }
            ErrorReporter.log("Playing Animation frame: ${range.first} ~ ${range.last}")
            return range.iterator()
        }

        fun iterateAll(): Iterator<Int> =
            (frameRange.first..frameRange.last).iterator()

        companion object {
            // Lays the types end to end, each range starting one frame after the previous one
            // ends. Reordering AnimType therefore moves every range and changes the indices that
            // getSafeIterator relies on.
            fun createAreas(): List<AnimArea> {
                var lastIndex = 0
                return AnimType.values().map {
                    AnimArea(
                        it,
                        (lastIndex..lastIndex + it.frameCount - 1).also {
                            lastIndex = it.last + 1
                        }
                    )
                }
            }
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnimArea) return false

            if (type != other.type) return false
            if (frameRange != other.frameRange) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + frameRange.hashCode()
            return result
        }

        override fun toString(): String {
            return "AnimArea(type=$type, range=$frameRange)"
        }
    }
    enum class AnimType(
        val isSwitching: Boolean = false,
        val frameCount: Int
    ) {
        REPEAT_SLOW(frameCount = 60),
        SWITCH_FIRST(isSwitching = true, frameCount = 50),
        REPEAT_MEDIUM(frameCount = 72),
        SWITCH_SECOND(isSwitching = true, frameCount = 57),
        REPEAT_FAST(frameCount = 55)
    }

    companion object
}
