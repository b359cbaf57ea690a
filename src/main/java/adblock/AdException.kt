package adblock

import app.ui.ErrorResProvider
import kr.co.valrarix.flashbomb.R

class AdException(
    private val adError: g6.a_2?
) : Throwable(adError?.d()), ErrorResProvider {
    /**
     * Resolved once, at construction.
     */
    private val errorResId: Int = errorMessageResId(adError)

    private fun errorMessageResId(adError: g6.a_2?): Int {
        val code = adError?.b()

        // A null error or an unlisted code gives the general message; code 9 recurses into the
        // nested error.
        return when (code) {
            0, 2 ->
                R.string.dialog_error_admob_network_status
            3 ->
                R.string.dialog_error_admob_no_ready_ad
            // resolve the message from the underlying cause
            9 ->
                errorMessageResId(adError?.a())
            else ->
                R.string.dialog_error_admob_general
        }
    }

    override fun errorResource(): Int = errorResId
}
