package gradientwave

import android.view.View
import androidx.lifecycle.Lifecycle
import app.binding.GradientWaveBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer.VisualizerFragment

/**
 * The gradient wave screen mode: the microphone's spectrum raises the highlight columns while the fragment is
 * started.
 */
class GradientWaveVisualizerFragment : VisualizerFragment<GradientWaveBinding>() {
    override val homeViewModel: TorrivoType = TorrivoType.GRADIENT_WAVE

    override val layoutId: Int = R.layout.visualizer_gradient_wave_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override fun onStart() {
        super.onStart()
        binding.gradientWaveView.start()
    }

    override fun onStop() {
        super.onStop()
        binding.gradientWaveView.stop()
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        inDataCenter {
            stateFlow()
                .bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(binding.gradientWaveView)
        }
    }
}
