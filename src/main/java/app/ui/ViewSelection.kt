/*
 * Holds a View extension for setting selection from a nullable flag.
 */
package app.ui

import android.view.View

object ViewSelection {

    /**
     * null 視為未選取。
     */
    @JvmStatic
    fun View.setViewSelected(isSelected: Boolean?) {
        this.isSelected = isSelected ?: false
    }
}
