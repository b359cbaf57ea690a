package app.ui

import androidx.annotation.StringRes

/** An error that carries the string resource of its user-facing message. */
interface ErrorResProvider {
    @StringRes
    fun errorResource(): Int
}
