/*
 * Adds a seek bar whose touch handling goes through the overridable dispatchTouch hook.
 */
package kr.co.valrarix.basekit.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

open class BaseSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatSeekBar(context, attrs, defStyle) {
    protected open fun dispatchTouch(event: MotionEvent) = super.onTouchEvent(event)
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val value = dispatchTouch(event)
        // While the bar consumes a touch, the parent is told not to intercept it, so a scrolling
        // container does not take over a drag.
        parent.requestDisallowInterceptTouchEvent(value)
        return value
    }
}
