/*
 * Base fragment for visualizer screens. It tracks its screen name and drives a bottom gradient
 * view supplied by the subclass. After the service attaches, one LiveData fades the gradient in or
 * out, and another adds the navigation bar height while playing. A null gradient view skips both
 * effects.
 */
package visualizer

import analytics.ScreenName
import analytics.ScreenTracker
import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import base.BaseFragment
import kotlin.math.abs
import kr.co.valrarix.basekit.ui.DisplayHelper
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import app.support.LiveDataDisposable

/**
 * 데이터 시각화 Fragment
 */
abstract class VisualizerFragment<B : ViewDataBinding> : BaseFragment<B>(), ScreenTracker {
    override var screenStartTime: Long? = null
    /**
     * Its screenName becomes currentScreen, so it decides what onResume and onPause log.
     */
    abstract val visualizerType : TorrivoType
    override val currentScreen: ScreenName
        get() {
            return visualizerType.screenName
        }

    private val gradientHeight by lazy {
        requireContext().resources
            .getDimension(R.dimen.torrivo_bottom_gradient_height).toInt()
    }
    protected val navigationBarHeight by lazy {
        DisplayHelper.getNavigationBarHeight(requireContext())
    }
    /**
     * Last applied playing state. Because it starts false, an initial false emission changes
     * nothing.
     */
    private var gradientVisible = false
    private var alphaAnimator: ValueAnimator? = null
    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)

        val gradientVisibleLiveData = service.torrivoController.gradientVisibleLiveData
        val gradientVisibleObserver = gradientVisibleObserver()
        gradientVisibleLiveData.observe(viewLifecycleOwner, gradientVisibleObserver)
        LiveDataDisposable(gradientVisibleLiveData, gradientVisibleObserver)

        // 그라데이션 뷰의 높이를 Service의 playingLiveData를 관찰해 조절해준다.
        val playingLiveData = service.playingLiveData
        val playingObserver = Observer<Boolean?> {
            // Null values and repeats of the current state are dropped, so the layout is only
            // touched on a real change.
            it ?: return@Observer
            if (gradientVisible == it) return@Observer
            gradientVisible = it
            updateGradientHeight(it)
        }
        playingLiveData.observe(viewLifecycleOwner, playingObserver)
        LiveDataDisposable(playingLiveData, playingObserver)
    }

    open fun updateGradientHeight(playing: Boolean) {
        // With no navigation bar height there is nothing to add. Example: a 100 px gradient with a
        // 48 px bar is 148 px while playing and 100 px otherwise.
        if (navigationBarHeight == 0) return
        val view = gradientView ?: return
        val targetHeight = if (playing) gradientHeight + navigationBarHeight else gradientHeight
        (view.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            height = targetHeight
        }?.let {
            // The params are assigned back so the view applies the new height, and any other
            // params type is left untouched.
            view.layoutParams = it
        }
    }

    protected abstract val gradientView: View?

    private fun gradientVisibleObserver() = Observer<Boolean> {
        it ?: return@Observer
        fadeGradient(it)
    }

    private fun fadeGradient(visible: Boolean) {
        animateGradientAlpha(if (visible) 1f else 0f)
    }

    private fun animateGradientAlpha(targetAlpha: Float) {
        // Cancelling first stops an earlier fade from overwriting alpha.
        alphaAnimator?.cancel()
        val view = gradientView ?: return
        val delta = abs(view.alpha - targetAlpha)
        ValueAnimator.ofFloat(view.alpha, targetAlpha).apply {
            // Duration scales with the distance still to go: 0 to 1 takes 500 ms, and 0.4 to 1
            // takes 300 ms.
            duration = (delta * 500).toLong()
            addUpdateListener { applyAnimatedAlpha(view, it) }
            start()
        }.also { animator ->
            alphaAnimator = animator
        }
    }

    private fun applyAnimatedAlpha(view: View, animator: ValueAnimator) {
        val alpha = animator.animatedValue as? Float ?: return
        view.alpha = alpha
    }

    /**
     * The service binding follows the view; the screen is logged in onResume and onPause.
     */
    override fun onViewResume() {
        super<BaseFragment>.onViewResume()
    }

    override fun onViewPause() {
        super<BaseFragment>.onViewPause()
    }

    override fun onResume() {
        super.onResume()
        logScreenShow()
    }

    override fun onPause() {
        super.onPause()
        logScreenPause()
    }
}
