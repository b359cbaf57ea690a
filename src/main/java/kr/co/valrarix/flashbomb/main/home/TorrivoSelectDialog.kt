/*
 * Shows a full-screen dialog of plates, one for each selectable visualizer type, bound to
 * FlashBombService. Tapping a plate sets that type on the torrivo controller without changing
 * whether it is running, and then dismisses the dialog. The off and cancel buttons only dismiss.
 * When the service resumes, the binding state is set to the current visualizer type. Screen
 * tracking runs alongside the fragment's own resume and pause handling.
 */
package kr.co.valrarix.flashbomb.main.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import analytics.ScreenName
import analytics.ScreenTracker
import app.binding.TorrivoSelectDialogBindingBase
import app.support.setDebouncedClickListener
import kr.co.valrarix.basekit.ui.ServiceBoundFragment
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.service.FlashBombService

class TorrivoSelectDialog : ServiceBoundFragment<TorrivoSelectDialogBindingBase, FlashBombService>(),
    ScreenTracker {

    override val layoutId = R.layout.torrivo_select_dialog

    override val currentScreen = ScreenName.MAIN_TORRIVO_SELECT
    override var screenStartTime: Long? = null

    override fun onViewResume() {
        // Both supertypes provide onViewResume, so each is called explicitly; the fragment's runs
        // first, then the tracker's. onViewPause follows the same order.
        super<ServiceBoundFragment>.onViewResume()

        super<ScreenTracker>.onViewResume()
    }

    override fun onViewPause() {
        super<ServiceBoundFragment>.onViewPause()

        super<ScreenTracker>.onViewPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // dialog may be null, in which case no window animation is set.
        dialog?.window?.attributes?.apply {
            windowAnimations = R.style.torrivo_select_dialog_window_animation
        }
    }

    override fun onBindingCreated(binding: TorrivoSelectDialogBindingBase) {
        super.onBindingCreated(binding)

        with(binding) {
            // Each plate stores its type in the torrivo controller, then dismisses.
            fun bindPlateClick(view: View, torrivoType: TorrivoType) {
                view.setDebouncedClickListener {
                    withServiceBlock {
                        torrivoController.setVisualizerType(torrivoType)
                        // Passing isRunning() keeps the running state as it was. Unlike a tap on
                        // the icon row, picking the current type here never toggles it.
                        torrivoController.setTorrivoStartStatus(torrivoController.isRunning())
                        dismiss()
                    }
                }
            }

            bindPlateClick(turnOnTorrivoPlateView, TorrivoType.TURN_ON)
            bindPlateClick(beatTorrivoPlateView, TorrivoType.BEAT)
            bindPlateClick(singleTorrivoPlateView, TorrivoType.SINGLE)
            bindPlateClick(soundTorrivoPlateView, TorrivoType.SOUND)
            bindPlateClick(shakeTorrivoPlateView, TorrivoType.SHAKE)
            bindPlateClick(discoTorrivoPlateView, TorrivoType.DISCO)


            // Both buttons only dismiss and leave visualizerType unchanged.
            offButton.setDebouncedClickListener { dismiss() }

            cancelImageButton.setDebouncedClickListener { dismiss() }
        }
    }

    override fun onServiceResumed(service: FlashBombService) {
        binding.setState(service.torrivoController.visualizerType)
    }

    override fun onServiceBound(service: FlashBombService) {
        resumeService(service)
    }

    override fun unbindService() {
        stopService()
    }

    override fun onStart() {
        super.onStart()

        // Full-screen translucent background without the window's own dimming
        dialog?.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
            )
            // The color is ARGB black with alpha 0xD9, roughly 85% opaque.
            setBackgroundDrawable(
                ColorDrawable(Color.parseColor("#D9000000"))
            )
            attributes = attributes.apply {
                // ANDing with the inverted flag clears only FLAG_DIM_BEHIND and leaves the other
                // window flags as they were.
                flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            }
        }
    }
}
