/*
 * Shows the user's ad-free stamp progress as a dialog and lets them earn stamps by watching
 * rewarded ads, then forwards them into screen mode once daily use is unlocked. The dto read in
 * onBindingCreated is reused unchanged as the argument for the screen mode destination. The list
 * adapter starts ads through the inner AdRequester, whose completion callback refreshes the stamp
 * text. Separately, onResume watches the ad-blocking manager's daily-use flag and replaces this
 * dialog with the screen mode destination when it turns true.
 */
package kr.co.valrarix.flashbomb.main.screenmode

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import analytics.ScreenName
import analytics.ScreenTracker
import androidx.core.view.isVisible
import app.binding.DailyAdFreeStampDialogFragmentBinding
import app.support.setDebouncedClickListener
import app.ui.ad.PurchaseAdapter
import app.ui.ErrorDialogFragment
import navigation.findNavController
import kr.co.valrarix.basekit.ui.BaseBindingDialogFragment
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto
import kr.co.valrarix.flashbomb.setting.AdLauncher
import kr.co.valrarix.flashbomb.setting.RewardedAdDialog
import app.util.dpToPx
import util.getParcelableCompat

class DailyAdFreeStampDialogFragment :
    BaseBindingDialogFragment<DailyAdFreeStampDialogFragmentBinding>(),
    ScreenTracker {

    override val layoutId = R.layout.daily_ad_free_stamp_dialog_fragment

    override val currentScreen = ScreenName.DAILY_AD_FREE_STAMP_DIALOG

    private lateinit var screenModeInfoDto: ScreenModeInfoDto

    /**
     * Lazy because AdRequester is an inner class that touches binding, requireActivity and
     * childFragmentManager, which are only usable once the fragment has a view.
     */
    private val adRequester by lazy {
        AdRequester()
    }

    /**
     * Gets the shared AdRequester, so ads launched from any row go through the same launch path
     * and update this dialog's stamp text.
     */
    private val stampAdapter by lazy {
        PurchaseAdapter(
            adRequester,
            currentScreen,
            R.drawable.bg_dialog_primary_dark_blue_r10
        )
    }

    override var screenStartTime: Long? = null

    /**
     * Both the base fragment and ScreenTracker declare onViewResume, so Kotlin requires each to be
     * named; the base class runs first, then the tracker.
     */
    override fun onViewResume() {
        super<BaseBindingDialogFragment>.onViewResume()
        super<ScreenTracker>.onViewResume()
    }

    override fun onViewPause() {
        super<BaseBindingDialogFragment>.onViewPause()
        super<ScreenTracker>.onViewPause()
    }

    override fun onBindingCreated(binding: DailyAdFreeStampDialogFragmentBinding) {
        super.onBindingCreated(binding)
        // Fails fast with IllegalStateException if there are no arguments or no dto. The observer
        // in onResume forwards screenModeInfoDto, so it must be set here.
        val arguments = arguments ?: error("Screen Mode Info is essential")
        screenModeInfoDto = arguments.getParcelableCompat(
            "KEY_SCREEN_MODE_INFO",
            ScreenModeInfoDto::class.java
        ) ?: error(
            "Screen Mode Info is essential"
        )

        with(binding) {
            listRecyclerView.adapter = stampAdapter
            closeImageView.setDebouncedClickListener {
                findNavController().popBackStack()
            }
            updateStampText()
        }
    }

    /**
     * Formats the current ad count and the needed count into the stamp string, then embeds that in
     * the description; with a count of 2 and a need of 5, the stamp format gets 2 and 5 in that
     * order.
     */
    private fun updateStampText() {
        val adBlockingManager =
            FlashBombApp.instance.adBlockingManager
        val stampString = getString(
            R.string.format_ad_free_stamp,
            adBlockingManager.getAdCount(),
            adBlockingManager.getAdNeedCount()
        )
        val message = getString(R.string.dialog_ad_free_stamp_desc, stampString)
        binding.titleTextView.text = message
    }

    /**
     * When the flag is true, this dialog is popped before navigating, so it is not left under the
     * screen mode destination; the dto goes under the same key that ScreenModeFragment reads.
     */
    override fun onResume() {
        super.onResume()
        with(FlashBombApp.instance.adBlockingManager) {
            dailyUseLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    findNavController().apply {
                        popBackStack()
                        navigate(
                            R.id.screenmode,
                            Bundle().apply {
                                putParcelable("KEY_SCREEN_MODE_INFO", screenModeInfoDto)
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog

        // The dialog and its window can be null, so sizing is skipped in that case; the width is
        // fixed at 360 dp converted to pixels, and the height wraps the content.
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val width = requireContext().dpToPx(360)

                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.setLayout(width, height)
                // A transparent window background leaves only the layout's own background visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * The rewarded ad manager is called with three callbacks: one toggles the loading overlay, one
     * runs when an ad is ready, and one handles failure.
     */
    inner class AdRequester : AdLauncher {
        override fun launch(
            args: RewardedAdDialog.RewardedAdArgs,
            onStatusChanged: (status: RewardedAdDialog.AdStatus) -> Unit
        ) {
            FlashBombApp.instance.rewardAdManager.getRewardedAd(
                args.unitStringId,
                { isShowing ->
                    binding.loadingLayout.isVisible = isShowing
                },
                { ad ->
                    onStatusChanged(RewardedAdDialog.AdStatus.AD_STARTED)
                    // The trailing callback passed to show reports COMPLETED and re-reads the
                    // counts, so the title reflects the new stamp.
                    ad.show(requireActivity()) {
                        onStatusChanged(RewardedAdDialog.AdStatus.COMPLETED)
                        updateStampText()
                    }
                    // Caching is requested right after show is called, not after completion, so
                    // the next ad for this unit can load while the current one plays.
                    FlashBombApp.instance.rewardAdManager.cacheAd(args.unitStringId)
                },
                {
                    // On failure the launcher is told CANCELED, and the error is shown in a child
                    // dialog so it belongs to this fragment.
                    onStatusChanged(RewardedAdDialog.AdStatus.CANCELED)
                    ErrorDialogFragment(it).show(
                        childFragmentManager, ErrorDialogFragment::class.java.simpleName
                    )
                }
            )
        }
    }

    companion object {

    }
}
