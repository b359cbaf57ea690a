package kr.co.valrarix.flashbomb.main.screenmode

import android.os.Bundle
import app.binding.ContainerBindingBase
import app.render.FpsGlView
import base.BackPressHandler
import base.BaseServiceFragment
import navigation.d_2
import campfire.CampfireVisualizerFragment
import disco.DiscoVisualizerFragment
import flash.TorchController
import fountain.FountainVisualizerFragment
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import neonbar.NeonBarVisualizerFragment
import util.getParcelableCompat
import visualizer.BaseVisualizerFragment

class ScreenModeFragment : BaseServiceFragment<ContainerBindingBase>(),
    FpsGlView.FpsListener, BackPressHandler {

    override val layoutRes = R.layout.screenmode_fragment

    private lateinit var screenModeInfo: ScreenModeInfoDto

    private lateinit var visualizerType: TorrivoType

    override fun onBindingCreated(binding: ContainerBindingBase, savedInstanceState: Bundle?) {
        super.onBindingCreated(binding, savedInstanceState)

        val arguments = S() ?: error("Can't open screen mode without screen mode info")

        screenModeInfo = arguments.getParcelableCompat(
            "KEY_SCREEN_MODE_INFO",
            ScreenModeInfoDto::class.java
        ) ?: error("Can't open screen mode without screen mode info")

        // Only these four ids are accepted. Any other id throws, so a new screen mode needs a
        // branch here.
        val fragment: BaseVisualizerFragment = when (screenModeInfo.id) {
            "campfire" -> CampfireVisualizerFragment()
            "disco" -> DiscoVisualizerFragment()
            "fountain" -> FountainVisualizerFragment()
            "neon_bar" -> NeonBarVisualizerFragment()
            else -> error("Un supported screen mode id: ${screenModeInfo.id}")
        }

        T().o()
            .p(R.id.container, fragment)
            .h()
        // onServiceAttached reads visualizerType. It must be assigned by then, or the lateinit
        // access throws.
        this.visualizerType = fragment.homeViewModel
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        inDataCenter {
            setVisualizerType(visualizerType)
            setTorrivoStartStatus(true)
        }
        inService {
            (serviceProvider.torchController() as TorchController?)?.apply {
                turnOff()
                isEnabled = false
            }
            playingLiveData.l(true)
        }
    }

    override fun onBackPressed(): Boolean {
        d_2.a(this).Q()
        inDataCenter {
            setTorrivoStartStatus(false)
        }
        inService {
            (serviceProvider.torchController() as TorchController?)?.apply {
                isEnabled = true
            }
            playingLiveData.l(false)
        }
        // Returning true marks the back press as handled here.
        return true
    }

    override fun onFpsChanged(fps: Int) {

    }

    companion object {

    }
}
