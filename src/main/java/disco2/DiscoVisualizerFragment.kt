/*
 * Drives the disco visualizer view. The view's animation starts and stops with the fragment. Once
 * the service is attached, the view receives the sound stream and switches to full screen
 * according to the service's playing state.
 */
package disco2

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.binding.DiscoVisualizerBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import app.support.LiveDataDisposable
import visualizer.VisualizerFragment

class DiscoVisualizerFragment :
    VisualizerFragment<DiscoVisualizerBinding>()
{
    override val visualizerType: TorrivoType get() {
        return TorrivoType.DISCO
    }

    override val layoutId: Int = R.layout.torrivo_visualizer_disco_fragment
    override val gradientView: View? get() {
        return rootView
    }

    private var rootView : View? = null

    override fun onStart() {
        super.onStart()
        // The view animates only between onStart and onStop.
        binding.visualizeView.start()
    }

    override fun onStop() {
        super.onStop()
        binding.visualizeView.stop()
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        // The subscription is bound to the view lifecycle and ends at ON_STOP.
        inTorrivoController {
            // bind the state stream to the visualize view until ON_STOP
            soundFlow()
                .bindToLifecycle(
                    viewLifecycleOwner,
                    Lifecycle.Event.ON_STOP
                )
                .subscribe(
                    binding.visualizeView
                )
        }

        val lifecycleOwner = viewLifecycleOwner
        val playingLiveData = service.playingLiveData
        val observer : Observer<Boolean> = Observer {
            // Null values from the LiveData are ignored, leaving fullScreen as it was.
            it ?: return@Observer
            binding.visualizeView.fullScreen = it
        }

        // Observing with viewLifecycleOwner lets LiveData drop the observer when the fragment's
        // view is destroyed.
        playingLiveData
            .observe(lifecycleOwner, observer)
        LiveDataDisposable(playingLiveData, observer)
    }
}
