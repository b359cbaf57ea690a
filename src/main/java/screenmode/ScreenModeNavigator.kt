/*
 * Opens the preview destination with the chosen screen mode put into a Bundle as a Parcelable, and
 * always returns false.
 */
package screenmode

import android.os.Bundle
import androidx.navigation.NavController
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto

class ScreenModeNavigator(private val navController: NavController) {
    fun openPreview(selectedItem: ScreenModeInfoDto): Boolean{
        val bundle = Bundle().apply { putParcelable("KEY_SCREEN_MODE_INFO_DTO", selectedItem) }
        navController.navigate(R.id.screenModePreview, bundle)
        return false
    }
}
