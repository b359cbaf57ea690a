/*
 * Checks the message string that AdException.errorResource picks for each ad error code, including
 * a nested cause and a null error.
 */
package adblock

import com.google.android.gms.ads.AdError
import kr.co.valrarix.flashbomb.R
import org.junit.Assert.assertEquals
import org.junit.Test

class AdExceptionTest {

    /**
     * Wraps an AdError with the given code and optional cause and returns the chosen string
     * resource.
     */
    private fun messageOf(code: Int, cause: AdError? = null) =
        AdException(AdError(code, "error $code", "ads", cause)).errorResource()

    @Test
    fun eachAdErrorCodeGetsItsMessageAndCode9ReadsItsCause() {
        assertEquals(R.string.dialog_error_admob_network_status, messageOf(0))
        assertEquals(R.string.dialog_error_admob_network_status, messageOf(2))
        assertEquals(R.string.dialog_error_admob_no_ready_ad, messageOf(3))
        assertEquals(R.string.dialog_error_admob_general, messageOf(1))
        // Code 9 with a cause of code 3 maps as code 3 does; a null error gets the general
        // message.
        assertEquals(R.string.dialog_error_admob_no_ready_ad, messageOf(9, AdError(3, "no fill", "ads")))
        assertEquals(R.string.dialog_error_admob_general, AdException(null).errorResource())
    }
}
