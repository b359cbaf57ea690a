/*
 * RecyclerView adapter that shows countForFreeUse ad rows. By default that is the needed-ad count,
 * read when the adapter is built. Each holder gets this adapter so a finished ad can refresh rows.
 */
package app.ui.ad

import android.view.ViewGroup
import analytics.ScreenName
import androidx.recyclerview.widget.RecyclerView
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.setting.AdLauncher

class PurchaseAdapter(
    val purchaseHandler: AdLauncher,
    private val screenName: ScreenName,
    private val itemBackgroundDrawableId: Int = R.drawable.bg_light_purple_r10,
    private val countForFreeUse: Int = FlashBombApp.instance.adBlockingManager.getAdNeedCount()
) : RecyclerView.Adapter<AdViewHolder>() {

    override fun onBindViewHolder(holder: AdViewHolder, position: Int) {
        holder.bindPosition(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
        return AdViewHolder(parent= parent, screenName= screenName, backgroundDrawableId=  itemBackgroundDrawableId, this)
    }

    /**
     * The count is fixed for the adapter's life, so later changes to the needed count are not
     * seen.
     */
    override fun getItemCount(): Int = countForFreeUse
}
