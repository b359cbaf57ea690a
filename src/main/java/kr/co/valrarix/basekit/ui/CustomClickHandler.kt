/*
 * Turns one view's raw touch events into click, long-click and long-click-end callbacks.
 * ACTION_DOWN records the start point and starts a coroutine that, after LongClickThresholdMs,
 * marks the long press and calls onLongClick. UP and CANCEL go through endGesture, which cancels
 * that coroutine. It reports the end of a long press or, on UP only, a click. Moving too far
 * before the long press ends the gesture early. downPoint, pendingJob and longPressTriggered hold
 * the shared gesture state; a null downPoint means no gesture is active.
 */
package kr.co.valrarix.basekit.ui

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import app.support.JobCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.DimensionUtils
import geometry.PointFs
import util.ViewTouchHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 롱클릭 기능을 지원하는 클릭 이벤트 핸들러.
 *
 * 뷰에 다음과 같이 적용하면 된다.
 *
 * ```
 * view.setOnTouchListener { v, e ->
 *   handler.handleTouchEvent(v, e)
 * }
 * ```
 */
open class CustomClickHandler(
    protected open val onClick: ((view: View, e: MotionEvent) -> Unit)? = null,
    protected open val onLongClick: ((view: View) -> Unit)? = null,
    protected open val onLongClickEnd: ((view: View) -> Unit)? = null
) {

    private val scope: CoroutineScope = JobCoroutineScope()
    private var pendingJob: Job? = null
    private var downPoint: PointF? = null
    private val longPressTriggered = AtomicBoolean(false)

    fun handleTouchEvent(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ViewTouchHelper.setPressed(view, true)
                pendingJob?.cancel()
                longPressTriggered.set(false)
                downPoint = PointF(event.rawX, event.rawY)
                pendingJob = scope.launch {
                    delay(LongClickThresholdMs)
                    // A cleared downPoint means the gesture already ended.
                    if (downPoint == null) return@launch
                    longPressTriggered.set(true)
                    onLongClick?.invoke(view)
                }
                // Returning true on DOWN keeps the rest of this gesture's events coming to the
                // listener.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                return handleMove(view, event)
            }

            MotionEvent.ACTION_UP -> {
                return endGesture(view, event, true)
            }

            MotionEvent.ACTION_CANCEL -> {
                return endGesture(view, event)
            }
        }
        return false
    }

    private fun handleMove(view: View, e: MotionEvent): Boolean {
        // Once the long press has fired, movement no longer ends the gesture, so the finger can
        // drift until UP or CANCEL.
        if (longPressTriggered.get()) {
            return true
        }
        val distance = PointFs.distance(downPoint ?: return false, PointF(e.rawX, e.rawY))
        // Leaving the 20 dp radius ends the gesture without a click. downPoint then becomes null,
        // so later MOVE events return false and the eventual UP fires nothing.
        if (distance > DimensionUtils.dpToPx(view.context, 20)) {
            return endGesture(view, e)
        }
        return true
    }

    private fun endGesture(view: View, e: MotionEvent, callOnClick: Boolean = false): Boolean {
        var response = false
        pendingJob?.cancel()
        pendingJob = null
        when {
            longPressTriggered.getAndSet(false) -> {
                onLongClickEnd?.invoke(view)
                response = true
            }
            callOnClick && downPoint != null -> {
                onClick?.invoke(view, e)
                response = true
            }
        }
        downPoint = null
        ViewTouchHelper.setPressed(view, false)
        return response
    }

    companion object {

        private const val LongClickThresholdMs = 300L

    }

}
