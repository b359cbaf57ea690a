/*
 * Shows the SHAKE visualizer page and ties it to the bound service. Once the service is attached,
 * the torrivo controller's tilt stream feeds the visualize view until the view lifecycle reaches
 * ON_STOP. The running LiveData starts or stops the view's animation. onDestroyView stops the view
 * once more.
 */
package shake

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.binding.ShakeVisualizeBinding
import app.support.LiveDataDisposable
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer.VisualizerFragment

/**
 * SHAKE page: the phone's movement pushes the trails while playing.
 */
class ShakeVisualizerFragment : VisualizerFragment<ShakeVisualizeBinding>() {

    override val layoutId = R.layout.torrivo_visualizer_shake_fragment

    override val visualizerType: TorrivoType = TorrivoType.SHAKE

    override val gradientView: View get() = binding.gradientImageView

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        // Both subscriptions are tied to viewLifecycleOwner, so they end with the view and not
        // with the fragment.
        inTorrivoController {
            // The tilt movement feeds the view until the service side stops.
            tiltFlow()
                .bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(binding.visualizeView)

            // true while playing
            val runningLiveData = runningLive
            // A true value starts the animation and a false value stops it, so the view follows
            // the service's play state as long as the view is alive.
            val runningObserver = Observer<Boolean> { running ->
                if (running) binding.visualizeView.start() else binding.visualizeView.stop()
            }
            runningLiveData.observe(viewLifecycleOwner, runningObserver)
            // This is the last expression of the block, pairing the observed LiveData with its
            // observer.
            LiveDataDisposable(runningLiveData, runningObserver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the animation when the view goes away, whatever the last running value was.
        binding.visualizeView.stop()
    }
}
