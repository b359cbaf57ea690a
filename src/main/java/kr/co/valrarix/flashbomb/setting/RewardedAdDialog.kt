/*
 * Shows a dialog that offers a rewarded ad, then loads and plays it through the app's reward ad
 * manager. Outcomes go to the constructor callback together with the ad unit id. AD_STARTED is
 * sent on tap and COMPLETED once the reward is earned. CANCELED is sent on close, on dialog
 * cancel, or on load failure, and only the failure case carries an error. The completed, failed
 * and close paths also dismiss the dialog.
 */
package kr.co.valrarix.flashbomb.setting

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import app.binding.RewardedAdDialogBinding
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import kr.co.valrarix.basekit.ui.BaseBindingDialogFragment
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import app.support.setDebouncedClickListener
import app.util.DimensionUtils

class RewardedAdDialog(
    private val args: RewardedAdArgs,
    private val onStatusChanged: (Int, AdStatus, Throwable?) -> Unit
) : BaseBindingDialogFragment<RewardedAdDialogBinding>() {

    override val layoutId = R.layout.rewarded_ad_dialog_fragment

    override fun onBindingCreated(binding: RewardedAdDialogBinding) {
        super.onBindingCreated(binding)
        binding.guideTextView.setText(args.guideTextId)
        binding.descriptionTextView.setText(args.descTextId)
        binding.startAdTextView.apply {

            // The button label is underlined across its whole length, so it reads as a link.
            val content = SpannableString(getString(R.string.dialog_purchase_rewarded_ad_button))
            content.setSpan(UnderlineSpan(), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.text = content

            setDebouncedClickListener {
                onStatusChanged(args.unitStringId, AdStatus.AD_STARTED, null)
                // While loading, the button is hidden and the progress bar is shown, and the
                // reverse happens afterwards. On success the ad is shown and cacheAd is called for
                // the same unit. On failure the error is reported and the dialog closes.
                FlashBombApp.instance.rewardAdManager.getRewardedAd(
                    unitStringId = args.unitStringId,
                    loadingChanged = { isLoading ->
                        visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
                        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
                    },
                    onSuccess = { rewardedAd ->
                        showRewardedAd(rewardedAd)
                        FlashBombApp.instance.rewardAdManager.cacheAd(args.unitStringId)
                    },
                    onFail = { error ->
                        onStatusChanged(args.unitStringId, AdStatus.CANCELED, error)
                        dismissAllowingStateLoss()
                    }
                )
            }
        }
        binding.closeImageView.setDebouncedClickListener {
            onStatusChanged(args.unitStringId, AdStatus.CANCELED, null)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Covers back press and outside touch, reporting CANCELED before the base class handles the
     * cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        onStatusChanged(args.unitStringId, AdStatus.CANCELED, null)
        super.onCancel(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val context = requireContext()
            // A width of 320 dp is converted to pixels, for example 960 px at density 3. The
            // height wraps the content.
            val dialogWidth = DimensionUtils.dpToPx(context, 320)
            setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun showRewardedAd(rewardedAd: RewardedAd) {
        // Only the reward callback is passed, so COMPLETED is reported only when the user earns
        // the reward.
        rewardedAd.show(requireActivity(), this::onRewardEarned)
    }

    private fun onRewardEarned(rewardItem: RewardItem) {
        onStatusChanged(args.unitStringId, AdStatus.COMPLETED, null)
        dismissAllowingStateLoss()
    }

    /**
     * The text fields are resource ids. unitStringId also tags every status update so that the
     * receiver can match it to its launch.
     */
    data class RewardedAdArgs(
        val guideTextId: Int,
        val unitStringId: Int,
        val descTextId: Int
    )

    enum class AdStatus {
        AD_STARTED, COMPLETED, CANCELED
    }
}
