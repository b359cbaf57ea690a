/*
 * Shows a preview dialog for one screen mode: it loops that mode's preview clip, shows its
 * localized name, and offers a start button whose text and target follow the ad-blocking manager's
 * daily-use flag. The dto must be in the arguments before onBindingCreated runs, since fillEvent,
 * the video load and both navigation paths read it afterwards. Each resume adds a daily-use
 * observer and each pause removes it. The player made with the binding is released in
 * onDestroyView.
 */
package kr.co.valrarix.flashbomb.main.screenmode

import analytics.ParamKey
import analytics.ScreenName
import analytics.ScreenTracker
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.media3.common.Player
import navigation.findNavController
import app.binding.ScreenModePreviewDialogBinding
import util.getParcelableCompat
import kr.co.valrarix.basekit.ui.BaseBindingDialogFragment
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto
import com.google.firebase.analytics.ktx.ParametersBuilder
import videoplayer.AssetVideoPlayer

class ScreenModePreviewDialog : BaseBindingDialogFragment<ScreenModePreviewDialogBinding>(), ScreenTracker {

    private var startTime: Long? = null
    override val layoutId: Int = R.layout.screen_mode_preview_dialog
    override val currentScreen: ScreenName = ScreenName.SCREEN_MODE_PREVIEW_DIALOG
    override var screenStartTime: Long?
        get() = startTime
        set(value) {
            startTime = value
        }

    private lateinit var screenModeInfoDto: ScreenModeInfoDto
    private lateinit var assetVideoPlayer: AssetVideoPlayer

    /**
     * Reads the lateinit dto, so calling it before onBindingCreated has set the dto throws.
     */
    override fun fillEvent(params: ParametersBuilder) {
        params.param(ParamKey.SCREEN_MODE_PREVIEW_ID.toKey(), screenModeInfoDto.id)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists, so the default dialog background does
        // not show behind the layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onBindingCreated(binding: ScreenModePreviewDialogBinding) {
        super.onBindingCreated(binding)

        // A new player is made for each view, because onDestroyView releases the previous one.
        assetVideoPlayer = AssetVideoPlayer(requireContext())

        // A null result from the arguments ends in IllegalStateException, so the dialog never runs
        // without a dto.
        screenModeInfoDto = arguments.getParcelableCompat("KEY_SCREEN_MODE_INFO_DTO", ScreenModeInfoDto::class.java)
            ?: error("Screen Mode Info is essential")

        binding.descriptionTextView.setText(screenModeInfoDto.localizedName)
        binding.videoPlayerView.let {
            it.player = assetVideoPlayer.player
            // The single preview clip loops until onDestroyView releases the player.
            assetVideoPlayer.player.repeatMode = Player.REPEAT_MODE_ONE
            assetVideoPlayer.load(screenModeInfoDto.previewPath)
        }
    }

    override fun onViewResume() {
        super<BaseBindingDialogFragment>.onViewResume()
        super<ScreenTracker>.onViewResume()
        // Each value of the flag sets both the title and the click action. True starts the mode,
        // and false goes to the ad-free stamp dialog. The listener keeps the value it was built
        // with, so a later change installs a new listener.
        FlashBombApp.instance.adBlockingManager.dailyUseLiveData.observe(viewLifecycleOwner) { isDailyUseActive ->
            binding.titleTextView.setText(
                if (isDailyUseActive) R.string.dialog_screen_mode_preview_start_desc
                else R.string.dialog_screen_mode_preview_watch_ad_desc
            )
            binding.startButton.apply {
                setText(
                    if (isDailyUseActive) R.string.dialog_screen_mode_preview_start_button
                    else R.string.dialog_screen_mode_preview_watch_ad_button
                )
                setOnClickListener {
                    if (isDailyUseActive) navigateToStart()
                    else navigateToAdFreeStamp()
                }
            }
        }
    }

    override fun onViewPause() {
        super<BaseBindingDialogFragment>.onViewPause()
        super<ScreenTracker>.onViewPause()
        // Resume observes again, so observers don't pile up.
        FlashBombApp.instance.adBlockingManager.dailyUseLiveData.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        assetVideoPlayer.release()
    }

    private fun navigateToStart() {
        findNavController().apply {
            // Pops this dialog first, so going back does not return to the preview. The dto is
            // passed on under a different key than the one this dialog read.
            popBackStack()
            navigate(
                R.id.screenmode,
                Bundle().apply { putParcelable("KEY_SCREEN_MODE_INFO", screenModeInfoDto) }
            )
        }
    }

    private fun navigateToAdFreeStamp() {
        findNavController().apply {
            popBackStack()
            navigate(
                R.id.adFreeStampDialog,
                Bundle().apply { putParcelable("KEY_SCREEN_MODE_INFO", screenModeInfoDto) }
            )
        }
    }

    companion object
}
