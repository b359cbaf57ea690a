package app.adapter

import android.widget.TextView

object TextBindingAdapter {
    /**
     * Sets the bound text; a null text clears the view.
     */
    @JvmStatic
    fun TextView.bindText(text: String?) {
        setText(text)
    }
}
