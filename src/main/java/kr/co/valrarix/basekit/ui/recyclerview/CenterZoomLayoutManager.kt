/*
 * A LinearLayoutManager that, before each scroll step, measures how far every
 * ScalableConstraintLayout child's center lies from the list center along the scroll axis. It
 * publishes a scale rate and a signed offset rate into that child's LiveData and leaves other
 * children alone. The rates are computed before super moves the children, so they reflect
 * positions from before the current step.
 */
package kr.co.valrarix.basekit.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CenterZoomLayoutManager(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    private fun getOrientationHelper(): OrientationHelper {
        return if (orientation == HORIZONTAL) horizontalOrientationHelper else verticalOrientationHelper
    }

    private fun updateScaleRates(orientationHelper: OrientationHelper) {
        // With no children there is nothing to update, and a zero totalSpace would make both
        // divisions meaningless.
        if (childCount == 0 || orientationHelper.totalSpace == 0) return

        // With clipToPadding the center is the middle of the padded area; otherwise it is half of
        // the helper's end.
        val center = if (clipToPadding) {
            (orientationHelper.totalSpace / 2) + orientationHelper.startAfterPadding
        } else {
            orientationHelper.end / 2
        }

        for (child in (0 until childCount).map { getChildAt(it) }) {
            (child as? ScalableConstraintLayout)?.let {
                val childCenter = orientationHelper.getDecoratedStart(it) + (orientationHelper.getDecoratedMeasurement(it) / 2)
                // For example, totalSpace 1000, center 500 and childCenter 750 give a rate of 1 -
                // 250/1000 = 0.75 and an offset of (500 - 750)/1000 = -0.25. Offsets are positive
                // for children before the center.
                val rate = 1f - (abs(childCenter - center).toFloat() / orientationHelper.totalSpace.toFloat())
                val offset = (center - childCenter).toFloat() / orientationHelper.totalSpace.toFloat()
                it.offsetRateLiveData.value = offset
                // A child farther than totalSpace from the center would get a negative rate, so
                // the rate is clamped to 0.
                it.scaleRateLiveData.value = rate.coerceAtLeast(0f)
            }
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        updateScaleRates(getOrientationHelper())
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        updateScaleRates(getOrientationHelper())
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    /**
     * One helper per axis, created on first use and then reused.
     */
    private val horizontalOrientationHelper: OrientationHelper by lazy {
        OrientationHelper.createHorizontalHelper(this)
    }
    private val verticalOrientationHelper: OrientationHelper by lazy {
        OrientationHelper.createVerticalHelper(this)
    }


}
