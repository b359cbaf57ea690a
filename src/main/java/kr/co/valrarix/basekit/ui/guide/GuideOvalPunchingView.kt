/*
 * A view that draws nothing of its own. As a PunchingTarget, it erases an oval inscribed in the
 * rectangle that GuideLayout passes in, using the shared clear paint.
 */
package kr.co.valrarix.basekit.ui.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class GuideOvalPunchingView: View, PunchingTarget {

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun drawPunch(parentCanvas: Canvas, refRectF: RectF) {
        parentCanvas.drawOval(refRectF, PunchingTarget.ClearPaintHolder.getClearPaint())
    }

}
