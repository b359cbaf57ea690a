/*
 * Shows the SOUND visualizer page and ties it to the bound service. On attach, the torrivo
 * controller's sound spectrum feeds the visualize view until the view lifecycle's ON_STOP. The
 * running LiveData starts and stops the view's animation. onDestroyView stops it once more.
 */
package sound

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.binding.SoundVisualizeBinding
import app.support.LiveDataDisposable
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer.VisualizerFragment

/**
 * SOUND page: the sound the microphone hears drives the lasers while playing.
 */
class SoundVisualizerFragment : VisualizerFragment<SoundVisualizeBinding>() {

    override val layoutId = R.layout.torrivo_visualizer_sound_fragment

    override val visualizerType: TorrivoType = TorrivoType.SOUND

    override val gradientView: View get() = binding.gradientImageView

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        // The stream and the observer both use viewLifecycleOwner, so they end with the view, not
        // with the fragment.
        inTorrivoController {
            // The spectrum feeds the view until the service side stops.
            soundFlow()
                .bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(binding.visualizeView)

            // true while playing
            val runningLiveData = runningLive
            // The animation follows the service's play state: true starts it and false stops it.
            val runningObserver = Observer<Boolean> { running ->
                if (running) binding.visualizeView.start() else binding.visualizeView.stop()
            }
            runningLiveData.observe(viewLifecycleOwner, runningObserver)
            // This is the block's last expression, pairing the LiveData with its observer.
            LiveDataDisposable(runningLiveData, runningObserver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the animation when the view is destroyed, even if running was last true.
        binding.visualizeView.stop()
    }
}
