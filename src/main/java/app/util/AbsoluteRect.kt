package app.util

import android.graphics.Rect
import android.view.View

/**
 * This view's bounds in screen coordinates, the space of MotionEvent.getRawX/getRawY.
 */
fun View.getAbsoluteRect(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}
