package neonbar

import android.view.View
import app.binding.NeonBarBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import visualizer.SpectrumModeFragment

/**
 * The neon bar screen mode: the microphone's spectrum lights the neon bars while the fragment is
 * started.
 */
class NeonBarVisualizerFragment : SpectrumModeFragment<NeonBarBinding>() {
    override val visualizerType: TorrivoType = TorrivoType.NEON_BAR

    override val layoutId: Int = R.layout.visualizer_neonbar_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override val spectrumView get() = binding.neonBarView
}
