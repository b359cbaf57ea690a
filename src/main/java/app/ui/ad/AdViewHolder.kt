/*
 * Binds one row in a list of rewarded-ad slots. The row shows its 1-based number and turns grey
 * once that many ads are counted. A click opens a rewarded-ad dialog through the adapter's
 * AdLauncher. When the ad completes, the row records the watch, logs an analytics event with the
 * screen name and tells the adapter which rows to refresh.
 */
package app.ui.ad

import android.view.ViewGroup
import analytics.AnalyticsEvent
import analytics.AnalyticsLogger
import analytics.ParamKey
import analytics.ScreenName
import androidx.core.content.ContextCompat
import app.binding.AdNoticeBinding
import app.support.setDebouncedClickListener
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.setting.RewardedAdDialog
import snap.BaseViewHolder

class AdViewHolder(
    parent: ViewGroup, private val screenName: ScreenName, private val backgroundDrawableId: Int, private val adapter: PurchaseAdapter
) :
    BaseViewHolder<AdNoticeBinding>(parent, R.layout.setting_list_ad_for_daily_use_show_ad_item) {

    private var position: Int = -1

    fun bindPosition(position: Int) {
        this.position = position
        // position is 0-based, so row 0 reads as number 1.
        val numberedText = binding.root.context.getString(R.string.setting_list_see_ad_for_daily_free_use, this.position + 1)
        binding.showAdTextView.text = numberedText
        // Rows below the ad count get the grey background: with 2 ads counted, rows 0 and 1 are
        // grey and row 2 onward uses backgroundDrawableId.
        val backgroundId =
            if (position < FlashBombApp.instance.adBlockingManager.getAdCount()) R.drawable.bg_grey_r5 else backgroundDrawableId
        binding.showAdTextView.background = ContextCompat.getDrawable(binding.root.context, backgroundId)
        binding.showAdTextView.setDebouncedClickListener {
            adapter.purchaseHandler.launch(
                RewardedAdDialog.RewardedAdArgs(
                    guideTextId = R.string.dialog_purchase_rewarded_ad_for_daily_use_guide,
                    unitStringId = R.string.ad_unit_id_daily_free_use,
                    descTextId = R.string.dialog_purchase_rewarded_ad_for_daily_use_desc
                )
            ) {
                if (it == RewardedAdDialog.AdStatus.COMPLETED) {
                    var count = FlashBombApp.instance.adBlockingManager.recordAdWatched()
                    AnalyticsLogger.logEvent(AnalyticsEvent.DAILY_USE_PURCHASED.toKey()) {
                        param(ParamKey.DAILY_USE_PURCHASE_SCREEN_NAME.toKey(), screenName.toKey())
                    }
                    // A positive count refreshes the row just watched; 0 means the pass was granted,
                    // so every row is refreshed.
                    if (count > 0) {
                        // The returned count becomes a 0-based row: a count of 3 refreshes row 2.
                        --count
                        adapter.notifyItemChanged(count)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        }
    }
}
