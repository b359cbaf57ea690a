package campfire

import android.view.View
import androidx.lifecycle.Lifecycle
import app.binding.CampfireVisualizerBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer.VisualizerFragment

/**
 * The campfire screen mode: the microphone's spectrum feeds the flames while the fragment is
 * started.
 */
class CampfireVisualizerFragment : VisualizerFragment<CampfireVisualizerBinding>() {
    override val homeViewModel: TorrivoType = TorrivoType.CAMPFIRE

    override val layoutId: Int = R.layout.visualizer_campfire_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override fun onStart() {
        super.onStart()
        binding.visualizeView.start()
    }

    override fun onStop() {
        super.onStop()
        binding.visualizeView.stop()
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        inDataCenter {
            stateFlow()
                .bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(binding.visualizeView)
        }
    }
}
