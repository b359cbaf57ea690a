/*
 * Hosts one full-screen visualizer chosen by the screen mode id passed in the arguments. It
 * remembers that visualizer's type so the Torrivo controller can be configured once the service is
 * attached. While the mode runs, the torch is turned off and disabled and the service is marked as
 * playing. A back press undoes those steps. visualizerType is lateinit, so it must be set in
 * onBindingCreated before onServiceAttached reads it.
 */
package kr.co.valrarix.flashbomb.main.screenmode

import android.os.Bundle
import app.binding.ScreenmodeFragmentBinding
import app.render.FpsGlView
import navigation.BackPressHandler
import base.BaseServiceFragment
import navigation.findNavController
import campfire.CampfireVisualizerFragment
import disco2.DiscoVisualizerFragment
import discoball.DiscoBallVisualizerFragment
import fountain.FountainVisualizerFragment
import gradientwave.GradientWaveVisualizerFragment
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import neonbar.NeonBarVisualizerFragment
import util.getParcelableCompat
import visualizer.VisualizerFragment

class ScreenModeFragment : BaseServiceFragment<ScreenmodeFragmentBinding>(),
    FpsGlView.FpsListener, BackPressHandler {

    override val layoutRes = R.layout.screenmode_fragment

    private lateinit var screenModeInfo: ScreenModeInfoDto

    private lateinit var visualizerType: TorrivoType

    override fun onBindingCreated(binding: ScreenmodeFragmentBinding, savedInstanceState: Bundle?) {
        super.onBindingCreated(binding, savedInstanceState)

        val arguments = arguments ?: error("Can't open screen mode without screen mode info")

        screenModeInfo = arguments.getParcelableCompat(
            "KEY_SCREEN_MODE_INFO",
            ScreenModeInfoDto::class.java
        ) ?: error("Can't open screen mode without screen mode info")

        // Only these ids are accepted. Any other id throws, so a new screen mode needs a branch
        // here.
        val fragment: VisualizerFragment<*> = when (screenModeInfo.id) {
            "campfire" -> CampfireVisualizerFragment()
            "disco" -> DiscoVisualizerFragment()
            "fountain" -> FountainVisualizerFragment()
            "neon_bar" -> NeonBarVisualizerFragment()
            "disco_ball" -> DiscoBallVisualizerFragment()
            "gradient_wave" -> GradientWaveVisualizerFragment()
            else -> error("Un supported screen mode id: ${screenModeInfo.id}")
        }

        // Using replace leaves a single visualizer in the container even if the binding is created
        // again. The type is read from the new instance, so it does not wait for the asynchronous
        // commit.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
        this.visualizerType = fragment.visualizerType
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        // The controller is set to the chosen visualizer type first and then marked as started.
        inTorrivoController {
            setVisualizerType(this@ScreenModeFragment.visualizerType)
            setTorrivoStartStatus(true)
        }
        inService {
            // If the provider returns no torch, this step is skipped. Otherwise the torch is
            // switched off and disabled until onBackPressed enables it again.
            torchProvider.get(false)?.apply {
                turnOff()
                isEnabled = false
            }
            // postValue can be called from any thread, and observers see the value later on the
            // main thread.
            playingLiveData.postValue(true)
        }
    }

    /**
     * Pops the screen and reverses the attach steps: the controller is marked as stopped, the
     * torch is re-enabled without being turned back on, and playing is set to false. It returns
     * true every time.
     */
    override fun onBackPressed(): Boolean {
        findNavController().popBackStack()
        inTorrivoController {
            setTorrivoStartStatus(false)
        }
        inService {
            torchProvider.get(false)?.apply {
                isEnabled = true
            }
            playingLiveData.postValue(false)
        }
        return true
    }

    override fun onFpsChanged(fps: Int) {

    }

    companion object {

    }
}
