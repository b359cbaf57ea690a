/*
 * Positions chosen child views of a FrameLayout relative to the on-screen area that other views
 * cover, rather than by the frame's own gravity. Each LayoutRule names a target child by id and
 * one or more reference views; addLayoutRule stores the rule and hooks a bounds listener on each
 * reference view so the layout re-runs when those views move or resize. In onMeasure each rule's
 * target is measured, and in onLayout the layout first records its own screen position, then
 * getReferenceBounds turns the reference views' screen rectangles into local coordinates.
 * applyLayoutRule then places each target against those local coordinates.
 */
package kr.co.valrarix.basekit.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import app.util.dpToPx
import java.lang.ref.WeakReference

open class RelativeAlignLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * RelativeAlignLayout 에 등록된 [LayoutRule] 목록
     */
    protected fun getLayoutRuleList(): List<LayoutRule> = layoutRules
    private val layoutRules: MutableList<LayoutRule> = mutableListOf()

    /**
     * [LayoutRule] 을 등록하고 해당 Alignment 기준 View Size 가 변경될 때 RelativeAlignLayout 내 View를 가지고 있는 경우 재 배치하도록 한다.
     */
    fun addLayoutRule(rule: LayoutRule) {
        // One listener is added per reference view, keyed by its hashCode, so a view shared by
        // several rules is hooked only once.
        rule.referenceViews.forEach { viewRef ->
            viewRef.get()?.run {
                if (layoutChangeListeners.keys.contains(hashCode()).not()) {
                    // The listener captures only the first rule registered for this reference
                    // view, so the layoutRules.any check below lets the same listener serve rules
                    // added later.
                    val listener = addBoundsListener {
                        // findViewById can fail, for example when the target id is not in this
                        // layout; a failure counts as a missing view, and the visibility check
                        // then falls back to the other rules.
                        val targetViewIfExists = try {
                            this@RelativeAlignLayout.findViewById<View>(rule.viewId)
                        } catch (e: Throwable) {
                            null
                        }
                        // A relayout is requested only while this layout and a rule's target view
                        // are VISIBLE; this one listener serves every rule on this reference.
                        if (this@RelativeAlignLayout.visibility == VISIBLE && (targetViewIfExists?.visibility == VISIBLE ||
                                layoutRules.any { this@RelativeAlignLayout.findViewById<View>(it.viewId)?.visibility == VISIBLE })) {
                            this@RelativeAlignLayout.requestLayout()
                        }
                    }
                    layoutChangeListeners[hashCode()] = listener
                }
            }
        }
        // The rule is added only after the listeners are in place; postInvalidate and
        // requestLayout then run measure and layout with the new rule.
        layoutRules.add(rule)
        postInvalidate()
        requestLayout()
    }

    /**
     * Maps a reference view's hashCode to its listener, so addLayoutRule can tell which reference
     * views are already hooked.
     */
    private val layoutChangeListeners: MutableMap<Int, View.OnLayoutChangeListener> = mutableMapOf()
    /**
     * The layout's own screen position, filled in onLayout and read by
     * LayoutRule.getReferenceBounds to turn screen coordinates into local ones.
     */
    private val locationOnScreen = IntArray(2)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // This must run before the rules are applied, because getReferenceBounds subtracts this
        // position from every reference rectangle.
        getLocationOnScreen(locationOnScreen)
        layoutRules.forEach { layoutRule ->
            applyLayoutRule(context, layoutRule)
        }
    }

    /**
     * Only rule targets are measured here, and this layout always reports the incoming spec sizes
     * whatever the spec mode. Children without a rule are never measured by this override.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        layoutRules.forEach { layoutRule ->
            measureRuleView(context, widthSize, heightSize, layoutRule)
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Turns the child's own width param into a spec. WRAP_CONTENT is capped at the parent size,
     * MATCH_PARENT fills it, and any other value is taken as an exact pixel width.
     */
    private fun measureSpecForWidth(layoutParams: LayoutParams, widthSize: Int): Int = when (layoutParams.width) {
        LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST)
        LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        else -> MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY)
    }

    private fun measureSpecForHeight(layoutParams: LayoutParams, heightSize: Int): Int = when (layoutParams.height) {
        LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
        LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        else -> MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY)
    }

    /**
     * The measurement fails silently, leaving the target unmeasured, when the view is missing, its
     * params are not FrameLayout params, or no reference view is visible.
     */
    private fun measureRuleView(context: Context, widthSize: Int, heightSize: Int, rule: LayoutRule) {
        val targetViewIfExists = try {
            findViewById<View>(rule.viewId)
        } catch (e: Throwable) {
            null
        }
        val targetView = targetViewIfExists ?: return
        val layoutParams = targetView.layoutParams as? LayoutParams ?: return
        val viewBounds = rule.getReferenceBounds(this) ?: return
        // MATCH_PARENT means the width of the reference bounds, not of this layout: bounds 300px
        // wide give an EXACTLY 300 spec. WRAP_CONTENT defers to the child's own params, and other
        // values are dp passed through dpToPx.
        val widthMeasured = when (rule.width) {
            LayoutParams.WRAP_CONTENT -> measureSpecForWidth(layoutParams, widthSize)
            LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(viewBounds.width(), MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(context.dpToPx(rule.width), MeasureSpec.EXACTLY)
        }
        val heightMeasured = when (rule.height) {
            LayoutParams.WRAP_CONTENT -> measureSpecForHeight(layoutParams, heightSize)
            LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(viewBounds.height(), MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(context.dpToPx(rule.height), MeasureSpec.EXACTLY)
        }

        targetView.measure(widthMeasured, heightMeasured)
    }

    /**
     * 위치를 배치한다.
     */
    private fun applyLayoutRule(context: Context, rule: LayoutRule) {
        val targetViewIfExists = try {
            findViewById<View>(rule.viewId)
        } catch (e: Throwable) {
            null
        }
        val targetView = targetViewIfExists ?: return
        val viewBounds: Rect = rule.getReferenceBounds(this) ?: return

        val targetWidth = targetView.measuredWidth
        val targetHeight = targetView.measuredHeight
        // Margins are given in dp on the rule and converted here; CENTER ignores them on both
        // axes.
        val horizontalMargin = context.dpToPx(rule.horizontalMarginDP)
        val verticalMargin = context.dpToPx(rule.verticalMarginDP)

        // Each axis yields a start and end pixel pair. For example, with bounds left 100 and right
        // 400, width 50 and margin 8: INSIDE_START gives 108..158, OUTSIDE_START 42..92,
        // INSIDE_END 342..392, OUTSIDE_END 408..458, and CENTER 225..275.
        val x = when (rule.horizontalAlign) {
            Alignment.INSIDE_START -> Pair(
                first = viewBounds.left + horizontalMargin, // 시작점
                second = viewBounds.left + targetWidth + horizontalMargin // 끝점
            )

            Alignment.OUTSIDE_START -> Pair(
                first = viewBounds.left - targetWidth - horizontalMargin, // 시작점
                second = viewBounds.left - horizontalMargin // 끝점
            )

            Alignment.INSIDE_END -> Pair(
                first = viewBounds.right - targetWidth - horizontalMargin, // 시작점
                second = viewBounds.right - horizontalMargin // 끝점
            )

            Alignment.OUTSIDE_END -> Pair(
                first = viewBounds.right + horizontalMargin, // 시작점
                second = viewBounds.right + targetWidth + horizontalMargin // 끝점
            )

            Alignment.CENTER -> Pair(
                first = viewBounds.centerX() - (targetWidth / 2), // 시작점
                second = viewBounds.centerX() + (targetWidth / 2) // 끝점
            )
        }

        // The same scheme applies vertically, with START meaning the top edge and END meaning the
        // bottom edge of the reference bounds.
        val y = when (rule.verticalAlign) {
            Alignment.INSIDE_START -> Pair(
                first = viewBounds.top + verticalMargin, // 시작점
                second = viewBounds.top + targetHeight + verticalMargin // 끝점
            )

            Alignment.OUTSIDE_START -> Pair(
                first = viewBounds.top - targetHeight - verticalMargin, // 시작점
                second = viewBounds.top - verticalMargin // 끝점
            )

            Alignment.INSIDE_END -> Pair(
                first = viewBounds.bottom - targetHeight - verticalMargin, // 시작점
                second = viewBounds.bottom - verticalMargin // 끝점
            )

            Alignment.OUTSIDE_END -> Pair(
                first = viewBounds.bottom + verticalMargin, // 시작점
                second = viewBounds.bottom + targetHeight + verticalMargin // 끝점
            )

            Alignment.CENTER -> Pair(
                first = viewBounds.centerY() - (targetHeight / 2), // 시작점
                second = viewBounds.centerY() + (targetHeight / 2) // 끝점
            )
        }

        // The target is placed in this layout's coordinates, since getReferenceBounds already
        // subtracted the layout's screen position.
        targetView.layout(x.first, y.first, x.second, y.second)
    }

    /**
     * The handler runs only when a layout pass actually changes the view's bounds, so a pass that
     * leaves them unchanged does not trigger yet another requestLayout.
     */
    private fun View.addBoundsListener(handler: () -> Unit): View.OnLayoutChangeListener {
        val listener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if ((left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
            ) {
                handler()
            }
        }
        addOnLayoutChangeListener(listener)
        return listener
    }

    /**
     * Each value applies on both axes. INSIDE keeps the target within the reference bounds against
     * an edge, OUTSIDE puts it just beyond that edge, and START and END mean left and right
     * horizontally, or top and bottom vertically.
     */
    enum class Alignment {
        /**
         * View 내부
         * ----------|------
         *     View  |
         * ------|---------
         */
        INSIDE_START,

        /**
         * View 외부
         * -----------|------
         * View       |
         * -----------|------
         */
        OUTSIDE_START,

        /**
         * View 내부
         * ---------------|
         * |  View        |
         * |--------------|
         */
        INSIDE_END,

        /**
         * View 외부
         * --------------|
         * |     View    |
         *               |
         */
        OUTSIDE_END,

        /**
         * View 내부 중앙
         */
        CENTER
    }

    /**
     * [viewId] 의 View 를 참조 View 들의 영역을 기준으로 배치하기 위한 규칙
     */
    class LayoutRule constructor(
        @IdRes val viewId: Int,
        referenceViewList: List<View>,
        val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        val height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        val horizontalAlign: Alignment = Alignment.CENTER,
        val verticalAlign: Alignment = Alignment.CENTER,
        val horizontalMarginDP: Int = 0,
        val verticalMarginDP: Int = 0,
        private val paddingDP: Int = 0
    ) {
        /**
         * Reference views are held weakly; a view that has been collected is skipped in
         * getReferenceBounds, just like one that is not visible.
         */
        val referenceViews = referenceViewList.map { WeakReference(it) }

        /**
         * 보이는 참조 View 들을 모두 포함하는 상 / 하 / 좌 / 우 영역을 [RelativeAlignLayout] 기준 좌표로 리턴한다.
         * 보이는 참조 View 가 없으면 null 을 리턴한다.
         */
        fun getReferenceBounds(layout: RelativeAlignLayout): Rect? {
            val context = layout.context
            val padding = context.dpToPx(paddingDP)
            val screenX = layout.locationOnScreen[0]
            val screenY = layout.locationOnScreen[1]
            // Reference views that are missing or not VISIBLE drop out, so the union covers only
            // visible ones. With all of them hidden, the result is null and the rule is skipped.
            val boundsList = referenceViews.map View@{ viewRef ->
                val targetView = viewRef.get()
                if (targetView == null || targetView.visibility != View.VISIBLE) return@View null
                val location = intArrayOf(0, 0)
                targetView.getLocationOnScreen(location)
                Rect(location[0], location[1], location[0] + targetView.width, location[1] + targetView.height)
            }.filterNotNull()
            if (boundsList.isEmpty()) return null
            // The union is shifted into layout coordinates and grown by padding on every side. For
            // example, screen left 150 with layout x 50 and padding 10 gives a local left of 90.
            return Rect(
                boundsList.minOf(Rect::left) - screenX - padding,
                boundsList.minOf(Rect::top) - screenY - padding,
                boundsList.maxOf(Rect::right) - screenX + padding,
                boundsList.maxOf(Rect::bottom) - screenY + padding,
            )
        }

        companion object
    }
}
