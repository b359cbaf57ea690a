/*
 * Shows the turn-on visualizer: the visualizer view runs between view resume and view pause and
 * receives the service's visualizer stream once the service lifecycle is resumed. When the
 * gradient opens or closes, the visualizer's bottom margin is animated by the navigation bar
 * height over 300 ms.
 */
package torrivo

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import app.binding.LightOnVisualizerBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import visualizer.VisualizerFragment

class TorrivoTurnOnFragment :
    VisualizerFragment<LightOnVisualizerBinding>() {
    override val visualizerType: TorrivoType = TorrivoType.TURN_ON
    override val layoutId: Int = R.layout.torrivo_visualizer_turn_on_fragment

    /**
     * Kept as a Lazy so the dimension is read on first use, once the fragment has an activity;
     * requireActivity throws before the fragment is attached.
     */
    private val topMarginLazy = lazy {
        requireActivity().resources.getDimension(R.dimen.torrivo_icon_recyclerview_top).toInt()
    }

    private val topMarginPx: Int by topMarginLazy

    override val gradientView: View get() = binding.gradientImageView

    override fun onViewResume() {
        super.onViewResume()
        binding.lightOnVisualizeView.start()
    }

    override fun onViewPause() {
        super.onViewPause()
        binding.lightOnVisualizeView.stop()
    }

    override fun updateGradientHeight(isOpen: Boolean) {
        super.updateGradientHeight(isOpen)

        // With a zero navigation bar height the start and end margins would be equal, so there is
        // nothing to animate.
        if (navigationBarHeight == 0) return

        // For example, with a top margin of 120 px and a navigation bar of 24 px, opening animates the
        // bottom margin from 120 to 96 and closing animates it from 96 to 120.
        val startMargin = if (isOpen) topMarginPx else topMarginPx - navigationBarHeight

        val endMargin = if (isOpen) topMarginPx - navigationBarHeight else topMarginPx

        val animator = ValueAnimator.ofInt(startMargin, endMargin).apply {
            duration = 300L
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener {
                val animatedValue = it.getAnimatedValue() as? Int ?: return@addUpdateListener
                (binding.lightOnVisualizeView.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                    params.bottomMargin = animatedValue
                    // Setting layoutParams again requests a new layout, so the changed margin
                    // shows on each animation frame.
                    binding.lightOnVisualizeView.layoutParams = params
                }
            }
        }

        animator.start()
    }

    override fun onServiceResumed(service: FlashBombService) {
        super.onServiceResumed(service)
        // A new subscription is made each time the service lifecycle reaches RESUMED, and it is
        // tied to the service lifecycle owner, not to the fragment view.
        inTorrivoController {
            visualizerStream.bindToLifecycle(serviceLifecycleOwner, Lifecycle.Event.ON_STOP)
                .subscribe(binding.lightOnVisualizeView)
        }
    }
}
