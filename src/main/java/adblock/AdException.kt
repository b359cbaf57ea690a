/*
 * Wraps a nullable AdMob AdError as a Throwable carrying its message. At construction it maps the
 * error code to a string resource, which the UI reads through errorResource.
 */
package adblock

import app.ui.ErrorResProvider
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import kr.co.valrarix.flashbomb.R

class AdException(
    private val adError: AdError?
) : Throwable(adError?.message), ErrorResProvider {
    private val errorResId: Int = errorMessageResId(adError)

    private fun errorMessageResId(adError: AdError?): Int {
        // A null adError gives a null code, which falls through to the general message.
        val code = adError?.code

        // Code 9 recurses into the error's cause. When that cause is null, the recursion ends at
        // the general message.
        return when (code) {
            0, 2 ->
                R.string.dialog_error_admob_network_status
            AdRequest.ERROR_CODE_NO_FILL ->
                R.string.dialog_error_admob_no_ready_ad
            // resolve the message from the underlying cause
            9 ->
                errorMessageResId(adError?.cause)
            else ->
                R.string.dialog_error_admob_general
        }
    }

    override fun errorResource(): Int = errorResId
}
