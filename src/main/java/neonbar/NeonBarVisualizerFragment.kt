package neonbar

import android.view.View
import androidx.lifecycle.Lifecycle
import app.binding.NeonBarBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer.VisualizerFragment

/**
 * The neon bar screen mode: the microphone's spectrum lights the neon bars while the fragment is
 * started.
 */
class NeonBarVisualizerFragment : VisualizerFragment<NeonBarBinding>() {
    override val homeViewModel: TorrivoType = TorrivoType.NEON_BAR

    override val layoutId: Int = R.layout.visualizer_neonbar_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override fun onStart() {
        super.onStart()
        binding.neonBarView.start()
    }

    override fun onStop() {
        super.onStop()
        binding.neonBarView.stop()
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        inDataCenter {
            stateFlow()
                .bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(binding.neonBarView)
        }
    }
}
