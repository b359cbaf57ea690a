/*
 * Fills the whole layout with the punch color, then cuts a hole wherever a layout rule names a
 * view that implements PunchingTarget. Each hole's shape comes from that target, drawn into the
 * bounds the rule resolves. Children are drawn last, on top of the overlay. A rule is skipped when
 * its view is missing, is not a PunchingTarget, or has no resolvable bounds.
 */
package kr.co.valrarix.basekit.ui.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toRectF
import kr.co.valrarix.basekit.R
import kr.co.valrarix.basekit.ui.RelativeAlignLayout

class GuideLayout: RelativeAlignLayout {

    /**
     * Fill for the overlay. Its color comes from the punch_color attribute, and it stays
     * transparent when that attribute is unset.
     */
    private val punchPaint: Paint

    public constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        Paint().also {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.GuideLayout)
            it.color = ta.getColor(R.styleable.GuideLayout_punch_color, Color.TRANSPARENT)
            ta.recycle()
        }.also { punchPaint = it }
        // A software layer gives this view its own bitmap, so the CLEAR-mode punches erase overlay
        // pixels to transparency.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas == null) return

        canvas.drawPaint(punchPaint)

        getLayoutRuleList().forEach { rule ->
            findViewById<View>(rule.viewId)
                .takeIf { it is PunchingTarget }
                ?.let {
                    rule.getReferenceBounds(this)?.toRectF()?.let { rect ->
                        (it as PunchingTarget).drawPunch(canvas, rect)
                    }
                        ?: return@forEach
                }
                ?: return@forEach
        }

        super.dispatchDraw(canvas)
    }

}
