package fountain

import android.view.View
import app.binding.FountainVisualizerBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import visualizer.SpectrumModeFragment

/**
 * The fountain screen mode: the microphone's spectrum raises the fountain columns while the fragment is
 * started.
 */
class FountainVisualizerFragment : SpectrumModeFragment<FountainVisualizerBinding>() {
    override val visualizerType: TorrivoType = TorrivoType.FOUNTAIN

    override val layoutId: Int = R.layout.visualizer_fountain_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override val spectrumView get() = binding.fountainView
}
