/*
 * Builds text made of an optional plain prefix and a clickable link. The link text gets a
 * ClickableSpan that calls onClickLink, a StyleSpan, an underline toggle, and optional color and
 * size spans, all covering the whole link. Prefix, separator and link are then joined with
 * TextUtils.concat, which keeps the spans.
 */
package kr.co.valrarix.basekit.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View

class ClickableLinkText(
    private val plainText: CharSequence?,
    private val linkText: CharSequence,
    private val underlined: Boolean,
    private val linkTextColor: Int?,
    private val onClickLink: (widget: View) -> Unit
) {

    private var textSize: Int? = null
    private var linkStyle: Int = Typeface.BOLD
    private var separator: String = ""

    fun build(): CharSequence {
        val plainText = plainText?.let { SpannableString(it) }
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) = onClickLink(widget)
        }
        val textSize = textSize?.let { AbsoluteSizeSpan(it) }
        val styleSpan = StyleSpan(linkStyle)
        val link = SpannableString(linkText).apply {
            applySpan(clickableSpan)
            applySpan(styleSpan)
            applySpan(ToggleUnderlineSpan(underlined))
            linkTextColor?.let { applySpan(ForegroundColorSpan(it)) }
            textSize?.let { applySpan(it) }
        }
        // With plainText "Agree to " and linkText "Terms", the result reads "Agree to Terms" and
        // only "Terms" is clickable. A null plainText returns the link alone.
        return plainText?.let { TextUtils.concat(it, separator, link) } ?: link
    }

    private fun Spannable.applySpan(span: Any) {
        this.setSpan(span, 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Sets underlining to the flag either way, so false can switch off the underline that
     * ClickableSpan draws by default.
     */
    class ToggleUnderlineSpan(private val underlined: Boolean) : UnderlineSpan() {

        override fun updateDrawState(drawState: TextPaint) {
            drawState.isUnderlineText = underlined
        }

    }

}
