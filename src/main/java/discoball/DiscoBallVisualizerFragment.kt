package discoball

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.binding.DiscoBallVisualizerBinding
import app.support.LiveDataDisposable
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer.VisualizerFragment

/**
 * The disco ball screen mode: the microphone's spectrum turns the ball while the fragment is
 * started, and the ball grows to full screen while playing, as the disco mode does.
 */
class DiscoBallVisualizerFragment : VisualizerFragment<DiscoBallVisualizerBinding>() {
    override val homeViewModel: TorrivoType = TorrivoType.DISCO_BALL

    override val layoutId: Int = R.layout.visualizer_discoball_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override fun onStart() {
        super.onStart()
        binding.discoBallVisualizeView.start()
    }

    override fun onStop() {
        super.onStop()
        binding.discoBallVisualizeView.stop()
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        inDataCenter {
            stateFlow()
                .bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(binding.discoBallVisualizeView)
        }

        val playingLiveData = service.playingLiveData
        val observer = Observer<Boolean> {
            binding.discoBallVisualizeView.fullScreen = it
        }
        playingLiveData.observe(viewLifecycleOwner, observer)
        LiveDataDisposable(playingLiveData, observer)
    }
}
