// Stand-in for Google Mobile Ads' banner AdView (play-services-ads; not served here): a plain
// placeholder, a grey box with the word "Ad", drawn once loadAd finds its unit among the banner
// units of stubs/resources/ads.json. Takes ads:adSize and ads:adUnitId from the layout
// (declared in src/main/res/values/ads_attrs.xml).
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kr.co.valrarix.flashbomb.R

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val adSize: String?
    private val adUnitId: String?

    /** Width and height in dp; a width of -1 takes the width given to the view. */
    private val sizeDp: Pair<Int, Int>?

    private var loaded = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x42, 0x42, 0x42)
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AdView)
        adSize = attributes.getString(R.styleable.AdView_adSize)
        adUnitId = attributes.getString(R.styleable.AdView_adUnitId)
        attributes.recycle()
        sizeDp = adSize?.let { parseSize(it) }
    }

    fun loadAd(adRequest: AdRequest) {
        check(adSize != null && adUnitId != null) {
            "The ad size and ad unit ID must be set before loadAd is called."
        }
        loaded = AdUnits.isBanner(adUnitId)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (widthDp, heightDp) = sizeDp ?: (0 to 0)
        val width = if (widthDp < 0) MeasureSpec.getSize(widthMeasureSpec) else px(widthDp)
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(px(heightDp), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!loaded) return
        canvas.drawColor(Color.rgb(0xE0, 0xE0, 0xE0))
        canvas.drawText("Ad", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2f, paint)
    }

    private fun px(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    private fun parseSize(value: String): Pair<Int, Int> = when (value) {
        "BANNER" -> 320 to 50
        "LARGE_BANNER" -> 320 to 100
        "MEDIUM_RECTANGLE" -> 300 to 250
        "FULL_BANNER" -> 468 to 60
        "LEADERBOARD" -> 728 to 90
        "SMART_BANNER", "FLUID" -> -1 to 50
        else -> value.split('x').mapNotNull { it.trim().toIntOrNull() }.takeIf { it.size == 2 }
            ?.let { it[0] to it[1] }
            ?: throw IllegalArgumentException("Could not parse XML attribute \"adSize\": $value")
    }
}
