/*
 * Holds the splash screen until two things have happened: app initialization has run on the IO
 * dispatcher, and the splash animation has ended. On success it signals readyEvent, whose observer
 * fades over to the main destination. If the ad-blocking manager failed to initialize, it shows a
 * dialog whose action finishes the activity and starts MainActivity. The observer exists only
 * between view resume and pause, so navigation is triggered only while the view is resumed.
 */
package kr.co.valrarix.flashbomb.startup

import android.animation.Animator
import android.content.Intent
import androidx.lifecycle.Observer
import app.binding.AnimationBinding
import app.support.GuardedLiveData
import app.support.LiveDataDisposable
import app.ui.CommonDialogFragment
import navigation.findNavController
import androidx.navigation.NavOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kr.co.valrarix.basekit.ui.BaseBindingFragment
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.main.MainActivity

class SplashFragment: BaseBindingFragment<AnimationBinding>() {

    override val layoutId = R.layout.splash_fragment

    /**
     * Carries the signal that initialization succeeded. Its value is set only after both waits
     * have finished.
     */
    private val readyEvent = GuardedLiveData<Unit>()
    /**
     * Handle to the observer added in onViewResume, kept so that onViewPause can remove it.
     */
    private var observer: LiveDataDisposable<*>? = null

    override fun onViewResume() {
        super.onViewResume()
        val observer = Observer<Unit> {
            val options = NavOptions.Builder().apply {
                setEnterAnim(R.anim.anim_fade_in)
                setExitAnim(R.anim.anim_fade_out)
            }.build()
            // Navigates to the main destination with a fade in and a fade out.
            findNavController().navigate(R.id.main, null, options)
        }
        readyEvent.observe(viewLifecycleOwner, observer)
        this@SplashFragment.observer = LiveDataDisposable(readyEvent, observer)
    }

    override fun onViewPause() {
        super.onViewPause()
        // Removes the current observer. The next resume registers a fresh one.
        observer?.dispose()
    }

    override fun onBindingPrepared(binding: AnimationBinding) {
        super.onBindingPrepared(binding)
        // Both tasks run concurrently and awaitAll waits for both. The splash therefore lasts at
        // least as long as the slower of initialization and the animation.
        // On the main thread: the result sets LiveData and may show a dialog.
        mainScope.launch {
            // Waits for both initialization and the splash animation; only the initialization result is inspected.
            val initStep = awaitAll(
                async {
                    initializeApp()
                },
                async {
                    waitForAnimation()
                }
            )[0]

            // Index 0 is the result of the first async, the initialization. Null means success and
            // falls through to the else branch.
            when (initStep) {
                InitStep.INITIALIZE_AD_BLOCKING_MANAGER -> {
                    CommonDialogFragment(
                        R.string.splash_dialog_initialize_setting_failed_desc,
                        R.string.splash_dialog_initialize_setting_failed_button,
                        12,
                        false
                    ) {
                        // Finishes the hosting activity, then starts MainActivity with CLEAR_TOP.
                        activity?.finish()
                        startActivity(Intent(requireContext(), MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    }.show(parentFragmentManager, CommonDialogFragment::class.java.simpleName)
                }
                else -> {
                    readyEvent.setValue(Unit)
                }
            }
        }
    }

    /**
     * Names the initialization step that failed. Only one step exists.
     */
    enum class InitStep {
        INITIALIZE_AD_BLOCKING_MANAGER
    }

    private suspend fun initializeApp(): InitStep? = withContext(Dispatchers.IO) {
        val app = FlashBombApp.instance
        // Yields null when the ad-blocking manager initializes, and the failed step otherwise.
        if (!app.initAdBlockingManager()) InitStep.INITIALIZE_AD_BLOCKING_MANAGER else null
    }

    /**
     * Suspends until the animation view reports its end, through a listener added on each call.
     */
    private suspend fun waitForAnimation() = suspendCoroutine<Unit> { continuation ->
        binding.animationView.addAnimatorListener(AnimationEndWaiter(continuation))
    }

    class AnimationEndWaiter(private val continuation: Continuation<Unit>): Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Resumes the suspended waitForAnimation, which lets awaitAll in onBindingPrepared
            // finish once initialization is also done.
            continuation.resume(Unit)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    }
}
