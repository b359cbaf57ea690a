/*
 * Contract for views that GuideLayout asks to erase part of its overlay. The companion holds one
 * Paint in CLEAR mode, shared by every caller of getClearPaint.
 */
package kr.co.valrarix.basekit.ui.guide

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

interface PunchingTarget {

    fun drawPunch(canvas: Canvas, rectF: RectF)

    companion object ClearPaintHolder {
        fun getClearPaint() = clearPaint

        private val clearPaint = Paint().also {
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

}
