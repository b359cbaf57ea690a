package fountain

import android.view.View
import androidx.lifecycle.Lifecycle
import app.binding.FountainVisualizerBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer.VisualizerFragment

/**
 * The fountain screen mode: the microphone's spectrum raises the fountain columns while the fragment is
 * started.
 */
class FountainVisualizerFragment : VisualizerFragment<FountainVisualizerBinding>() {
    override val homeViewModel: TorrivoType = TorrivoType.FOUNTAIN

    override val layoutId: Int = R.layout.visualizer_fountain_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override fun onStart() {
        super.onStart()
        binding.fountainView.start()
    }

    override fun onStop() {
        super.onStop()
        binding.fountainView.stop()
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        inDataCenter {
            stateFlow()
                .bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(binding.fountainView)
        }
    }
}
