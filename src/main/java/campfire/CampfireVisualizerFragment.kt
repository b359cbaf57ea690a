package campfire

import android.view.View
import app.binding.CampfireVisualizerBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import visualizer.SpectrumModeFragment

/**
 * The campfire screen mode: the microphone's spectrum feeds the flames while the fragment is
 * started.
 */
class CampfireVisualizerFragment : SpectrumModeFragment<CampfireVisualizerBinding>() {
    override val visualizerType: TorrivoType = TorrivoType.CAMPFIRE

    override val layoutId: Int = R.layout.visualizer_campfire_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override val spectrumView get() = binding.visualizeView
}
