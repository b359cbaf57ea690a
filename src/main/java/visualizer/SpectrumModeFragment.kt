package visualizer

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer4.FrequencySpeedData

/**
 * A screen mode whose view draws the microphone's spectrum: the view runs while the fragment is
 * started and is fed the spectrum until ON_STOP.
 */
abstract class SpectrumModeFragment<B : ViewDataBinding> : VisualizerFragment<B>() {
    protected abstract val spectrumView: Visualizable<FrequencySpeedData>

    override fun onStart() {
        super.onStart()
        spectrumView.start()
    }

    override fun onStop() {
        super.onStop()
        spectrumView.stop()
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        inTorrivoController {
            soundFlow()
                .bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(spectrumView)
        }
    }
}
