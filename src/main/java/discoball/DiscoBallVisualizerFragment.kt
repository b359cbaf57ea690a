package discoball

import android.view.View
import androidx.lifecycle.Observer
import app.binding.DiscoBallVisualizerBinding
import app.support.LiveDataDisposable
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import visualizer.SpectrumModeFragment

/**
 * The disco ball screen mode: the microphone's spectrum turns the ball while the fragment is
 * started, and the ball grows to full screen while playing, as the disco mode does.
 */
class DiscoBallVisualizerFragment : SpectrumModeFragment<DiscoBallVisualizerBinding>() {
    override val visualizerType: TorrivoType = TorrivoType.DISCO_BALL

    override val layoutId: Int = R.layout.visualizer_discoball_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override val spectrumView get() = binding.discoBallVisualizeView

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        val playingLiveData = service.playingLiveData
        val observer = Observer<Boolean> {
            binding.discoBallVisualizeView.fullScreen = it
        }
        playingLiveData.observe(viewLifecycleOwner, observer)
        LiveDataDisposable(playingLiveData, observer)
    }
}
