/*
 * Sets a view's selected state, which state-list drawables react to.
 */
package app.util

import android.view.View

object ViewUtils {
    fun setSelected(view: View, selected: Boolean) {
        view.isSelected = selected
    }
}
