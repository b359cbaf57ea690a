package gradientwave

import android.view.View
import app.binding.GradientWaveBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import visualizer.SpectrumModeFragment

/**
 * The gradient wave screen mode: the microphone's spectrum raises the highlight columns while the fragment is
 * started.
 */
class GradientWaveVisualizerFragment : SpectrumModeFragment<GradientWaveBinding>() {
    override val visualizerType: TorrivoType = TorrivoType.GRADIENT_WAVE

    override val layoutId: Int = R.layout.visualizer_gradient_wave_fragment

    override val gradientView: View?
        get() = binding.gradientImageView

    override val spectrumView get() = binding.gradientWaveView
}
