/*
 * Declares a touch callback and a helper that moves a MotionEvent into a target view's own
 * coordinates. The helper runs a block only when the point falls inside that view, then puts the
 * event's coordinates back.
 */
package app.ui.overlay

import android.view.MotionEvent
import android.view.View
import app.util.getAbsoluteRect

interface TouchInterceptor {
    fun onTouch(view: View, event: MotionEvent) : Boolean

    object TouchHelper {
        @JvmStatic
        fun dispatchToView(interceptor: TouchInterceptor, event: MotionEvent, targetView: View, block: (View) -> Boolean): Boolean {
            val beforeTouchX = event.x
            val beforeTouchY = event.y

            val childRect = targetView.getAbsoluteRect()
            // Raw screen coordinates minus the view's absolute left and top give local ones: for
            // example, rawX 300 with left 100 gives x 200.
            event.setLocation(event.rawX - childRect.left, event.rawY - childRect.top)

            var consumed = false

            // The bounds are inclusive and use the measured size, so a touch exactly on the right
            // or bottom edge still counts as inside.
            if ((0 <= event.x && event.x <= targetView.measuredWidth) && (0 <= event.y && event.y <= targetView.measuredHeight)) {
                consumed = block(targetView)
            }

            // The event is changed in place, so its first coordinates are restored before the
            // caller or later handlers read it.
            event.setLocation(beforeTouchX, beforeTouchY)

            return consumed
        }
    }
}
