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

    /**
     * This stays -1 until the first bindPosition.
     */
    private var position: Int = -1

    fun bindPosition(position: Int) {
        this.position = position
        // The shown number is 1-based: position 0 displays 1.
        val numberedText = binding.root.context.getString(R.string.setting_list_see_ad_for_daily_free_use, this.position + 1)
        binding.showAdTextView.text = numberedText
        val backgroundId =
            if (position < FlashBombApp.instance().prefs().watchedAdCount()) R.drawable.bg_grey_r5 else backgroundDrawableId
        binding.showAdTextView.background = ContextCompat.getDrawable(binding.root.context, backgroundId)
        // Holders are recycled, so the listener is replaced on every bind to capture the current
        // row.
        binding.showAdTextView.setDebouncedClickListener {
            adapter.purchaseHandler.launch(
                RewardedAdDialog.RewardedAdArgs(
                    titleResId = R.string.dialog_purchase_rewarded_ad_for_daily_use_guide,
                    adUnitIdResId = R.string.ad_unit_id_daily_free_use,
                    descriptionResId = R.string.dialog_purchase_rewarded_ad_for_daily_use_desc
                )
            ) {
                // Any status other than COMPLETED is ignored. The event is logged before
                // branching.
                if (it == RewardedAdDialog.AdStatus.COMPLETED) {
                    var count = FlashBombApp.instance().prefs().purchasedDailyUseCount()
                    AnalyticsLogger.instance.logEvent(AnalyticsEvent.DAILY_USE_PURCHASED.toKey()) {
                        c(ParamKey.DAILY_USE_PURCHASE_SCREEN_NAME.toKey(), screenName.toKey())
                    }
                    // When the count is positive, the decremented value is passed to k();
                    // otherwise M() is called.
                    if (count > 0) {
                        --count
                        adapter.k(count)
                    } else {
                        adapter.M()
                    }
                }
            }

        }
    }
}
