/*
 * Draws a seek bar turned vertical and handles its touches. It swaps width and height during
 * measurement and size changes, rotates the canvas before drawing and remaps touch coordinates
 * before the horizontal logic sees them. After touches and progress changes it calls onSizeChanged
 * again so the thumb is placed anew.
 */
package kr.co.valrarix.basekit.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent

class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSeekBar(context, attrs, defStyle) {

    override fun dispatchTouch(event: MotionEvent): Boolean {
        if (!isEnabled) return false

        // Rotate (width, height) and the touch coordinates
        event.setLocation(width - width * event.y / height, height * event.x / width)
        val returnValue = super.dispatchTouch(event)

        if (thumb != null) {
            onSizeChanged(width, height, 0, 0)
        }

        return returnValue

    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // After the -90 degree rotation, shifting by the height brings the drawing back inside the
        // view bounds.
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        if (thumb != null) onSizeChanged(width, height, 0, 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }
}
