package app.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView

object ImageBindingAdapter {
    /**
     * Sets the bound drawable; a null drawable clears the view.
     */
    @JvmStatic
    fun ImageView.bindImage(drawable: Drawable?) {
        setImageDrawable(drawable)
    }
}
