package snap

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Snap helper that scales the fling velocity and the smooth scroll speed, centers the target view
 * while [isEnabled], and publishes the position it settles on through [pendingPosition].
 */
class VelocityScaledSnapHelper : LinearSnapHelper() {
    private var context: Context? = null
    private var scroller: LinearSmoothScroller? = null

    val pendingPosition: MutableLiveData<Int> = MutableLiveData()
    var targetPosition: Int? = null

    /**
     * Caps how far a fling may move from the snapped position; at Int.MAX_VALUE no fling is ever
     * capped, since abs of an Int never exceeds it.
     */
    private val maxDistance: Int = Int.MAX_VALUE
    val isEnabled: Boolean = true

    var distanceScale: Float = 1f
    var flingScale: Float = 1f

    private val snapScrollListener = SnapScrollListener()
    private var attachedView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // The listener leaves the list it was on, so only the attached list drives the helper.
        attachedView?.removeOnScrollListener(snapScrollListener)
        recyclerView?.addOnScrollListener(snapScrollListener)
        attachedView = recyclerView
        context = recyclerView?.context
        // One scroller is made per attach and reused for every smooth scroll. Detaching with null
        // clears it, so createScroller then returns null.
        scroller = recyclerView?.let { SnapSmoothScroller(it.context) }
    }

    protected override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // Returning null makes the base SnapHelper skip fling snapping for layout managers that
        // cannot give a scroll direction.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return null
        }

        return scroller
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        // The snapped position is taken before the fling. If no view is snapped, the fling picks
        // no target.
        val snapPos = findSnapPosition(layoutManager)
        if (snapPos == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        // With flingScale 0.5, a fling of 3000 px/s is treated as 1500, so the base helper picks a
        // nearer target.
        val scaledVelocityX = scaleVelocity(velocityX, flingScale)
        val scaledVelocityY = scaleVelocity(velocityY, flingScale)
        val snapTarget =
            super.findTargetSnapPosition(layoutManager, scaledVelocityX, scaledVelocityY)
        if (snapTarget == RecyclerView.NO_POSITION) {
            // If the base helper finds no target, stay on the view that is already snapped.
            return snapPos
        }

        val delta = snapTarget - snapPos
        // With snapPos 10, snapTarget 2 and maxDistance 3, the result is 10 - 3 = 7.
        return if (abs(delta) > maxDistance) {
            if (delta < 0) snapPos - maxDistance else snapPos + maxDistance
        } else {
            snapTarget
        }
    }

    /**
     * Computes the position of the [View] that is currently snapped.
     *
     * @param recyclerView The RecyclerView to which the SnapHelper is attached.
     *
     * @return The position of the [View] that is currently snapped; otherwise
     * [RecyclerView.NO_POSITION] if there is no layout manager or no snapped view.
     */
    fun findSnappedPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    /**
     * Smoothly scrolls to [position] and keeps it as [targetPosition] until the scroll settles.
     * [RecyclerView.NO_POSITION] is ignored.
     *
     * @param recyclerView The RecyclerView to which the SnapHelper is attached.
     */
    fun snapToPosition(recyclerView: RecyclerView, position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Kept until the idle listener sees this position snapped, so an interrupted scroll is
        // started once more.
        targetPosition = position
        startSmoothScroll(recyclerView, position)
    }

    private fun findSnapPosition(layoutManager: RecyclerView.LayoutManager): Int {
        val centerView = findSnapView(layoutManager)
        return if (centerView != null) layoutManager.getPosition(centerView) else RecyclerView.NO_POSITION
    }

    private fun scaleVelocity(velocity: Int, speedScale: Float): Int {
        // toInt truncates toward zero: 999 * 0.5 = 499.5 becomes 499.
        return (velocity * speedScale).toInt()
    }

    private fun startSmoothScroll(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager ?: return
        val smoothScroller = scroller ?: return
        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }

    inner class SnapScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val snappedPosition: Int = findSnappedPosition(recyclerView)

                    // SnapHelper가 현재 위치로 스크롤이 안됬을때 targetPosition으로 스크롤
                    if (targetPosition != null && targetPosition != snappedPosition) {
                        // An interrupted scroll is started once more; a target that it still can't
                        // center, at an edge or gone from the list, is then given up.
                        startSmoothScroll(recyclerView, targetPosition!!)
                        targetPosition = null
                    } else {
                        // Only a changed position is published, so observers never get the same
                        // value twice in a row.
                        if (pendingPosition.value == null || pendingPosition.value != snappedPosition) {
                            pendingPosition.value = snappedPosition
                        }
                        targetPosition = null
                    }
                }
            }
        }
    }

    inner class SnapSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Centers the view in the box. For box 0..1000 and view 100..300, dt = (1000 - 400) /
            // 2 = 300, which moves the view to 400..600.
            return if (isEnabled) {
                (boxStart + boxEnd - (viewStart + viewEnd)) / 2
            } else {
                super.calculateDtToFit(
                    viewStart,
                    viewEnd,
                    boxStart,
                    boxEnd,
                    snapPreference
                )
            }
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This is time per pixel, so distanceScale 2 doubles the scroll duration and 0.5
            // halves it.
            return super.calculateSpeedPerPixel(displayMetrics) * (distanceScale)
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_ANY
        }
    }
}
