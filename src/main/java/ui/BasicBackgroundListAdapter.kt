package ui

import android.content.Context
import app.background.BackgroundType
import com.bumptech.glide.RequestManager

/**
 * The backgrounds that come with the app. They need no service, ad or download.
 */
class BasicBackgroundListAdapter(
    override val context: Context,
    glideRequestManager: RequestManager,
    override val selector: BackgroundSelectionHost
) : BackgroundListAdapter() {

    override val items: MutableList<BackgroundType> = BackgroundType.getTypes().toMutableList()
}
