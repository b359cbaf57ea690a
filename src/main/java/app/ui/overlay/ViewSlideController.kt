/*
 * Runs slide animations for five groups of overlay views, with a five-second timer that hides the
 * full groups. The atomic hidden and countdownActive flags let each show, hide, start and stop
 * step act only when the state really changes, so repeated calls don't replay animations. showAll
 * plays the default groups' out animators, turns fullscreen on and starts the countdown, which
 * plays the full groups' in animators. When the timer fires on the main thread, the full groups
 * play their out animators. onUserInteraction restarts the timer while shown; hideAll reverses the
 * default groups and ends the countdown at once.
 */
package app.ui.overlay

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.AnimatorRes
import app.support.ErrorReporter
import app.util.RxUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kr.co.valrarix.basekit.ui.WindowFlagsHost
import kr.co.valrarix.flashbomb.R
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ViewSlideController(
        context: Context,
        defaultLeftViewList: List<View>,
        defaultRightViewList: List<View>,
        defaultBottomViewList: List<View>,
        fullLeftViewList: List<View>,
        fullRightViewList: List<View>,
        private val systemUiProvider: () -> WindowFlagsHost?
) {
    /**
     * Builds one animator per view for each direction, because an Animator has a single target, so
     * every view needs its own instance.
     */
    private class AnimatorGroup(context: Context, @AnimatorRes inAnim: Int, @AnimatorRes outAnim: Int, viewList: List<View>) {
        private fun createAnimators(context: Context, @AnimatorRes id: Int, targetViewList: List<View>): List<Animator> {
            val animators = mutableListOf<Animator>()
            targetViewList.forEach { view ->
                // falls back to an empty animator when loading fails
                animators.add((loadAnimator(context, id) ?: ObjectAnimator()).apply { setTarget(view) })
            }

            return animators
        }

        /**
         * Any Throwable thrown while inflating is reported and turned into null, so building a
         * group never fails.
         */
        private fun loadAnimator(context: Context, @AnimatorRes id: Int): Animator? {
            return try {
                AnimatorInflater.loadAnimator(context, id)
            } catch (throwable: Throwable) {
                ErrorReporter.reportThrowable(throwable)

                null
            }
        }

        private val inAnimators = createAnimators(context, inAnim, viewList)
        private val outAnimators = createAnimators(context, outAnim, viewList)

        /**
         * All animators start together; an empty view list plays nothing.
         */
        fun playIn() {
            inAnimators.forEach { animator -> animator.start() }
        }

        fun playOut() {
            outAnimators.forEach { animator -> animator.start() }
        }
    }

    private val defaultRightAnimators = AnimatorGroup(context, R.animator.anim_right_500_in, R.animator.anim_right_500_out, defaultRightViewList)
    private val defaultLeftAnimators = AnimatorGroup(context, R.animator.anim_left_500_in, R.animator.anim_left_500_out, defaultLeftViewList)
    private val defaultBottomAnimators = AnimatorGroup(context, R.animator.anim_bottom_750_in, R.animator.anim_bottom_750_out, defaultBottomViewList)

    /**
     * The full side groups load the same animator resources as the default ones but hold separate
     * instances for their own views.
     */
    private val fullRightAnimators = AnimatorGroup(context, R.animator.anim_right_500_in, R.animator.anim_right_500_out, fullRightViewList)
    private val fullLeftAnimators = AnimatorGroup(context, R.animator.anim_left_500_in, R.animator.anim_left_500_out, fullLeftViewList)

    /**
     * Starts true, so onUserInteraction, showSystemUi and hideAll do nothing until showAll has
     * run.
     */
    private val hidden : AtomicBoolean = AtomicBoolean(true)
    private val countdownActive: AtomicBoolean = AtomicBoolean(false)

    private val disposables = CompositeDisposable()

    fun onUserInteraction() {
        if (hidden.get()) return

        // With no countdown running, this starts one and slides the full views in. Otherwise the
        // pending timer is replaced by a fresh five-second one, so a touch at 3 s moves the hide
        // from 5 s to 8 s.
        if (!countdownActive.get()) {
            startCountdown()
        } else {
            disposables.clear()

            RxUtils.addDisposable(disposables, createCountdown())
        }
    }

    fun showSystemUi() {
        if (hidden.get()) return

        // Reapplies the fullscreen flag that showAll sets, but only while the views are shown.
        systemUiProvider()?.setFullscreen(true)
    }

    fun hideAll() {
        // getAndSet returns the earlier value, so a second hideAll returns before any animation
        // plays.
        if (hidden.getAndSet(true)) return

        defaultRightAnimators.playIn()
        defaultLeftAnimators.playIn()
        defaultBottomAnimators.playIn()

        systemUiProvider()?.setFullscreen(false)

        // The pending timer is cancelled so it can't fire after hiding, and the full views are
        // then hidden directly if a countdown was active.
        disposables.clear()

        hideFullViewsAfterCountdown()
    }

    fun showAll() {
        // Only the change from hidden to shown goes on; showing again while already shown does
        // nothing.
        if (!hidden.getAndSet(false)) return

        defaultRightAnimators.playOut()
        defaultLeftAnimators.playOut()
        defaultBottomAnimators.playOut()

        systemUiProvider()?.setFullscreen(true)

        startCountdown()
    }

    private fun hideFullViewsAfterCountdown() {
        // Resetting the flag here makes the full views' out animators play once per countdown,
        // whether the timer or hideAll ends it.
        if (!countdownActive.getAndSet(false)) return

        fullLeftAnimators.playOut()
        fullRightAnimators.playOut()
    }

    private fun startCountdown() {
        // An active countdown is left as it is, which is why onUserInteraction restarts the timer
        // on its own path.
        if (countdownActive.getAndSet(true)) return

        fullLeftAnimators.playIn()
        fullRightAnimators.playIn()

        // Clearing first leaves only one timer pending; clear disposes the old one but keeps the
        // composite usable for the new add.
        disposables.clear()

        RxUtils.addDisposable(disposables, createCountdown())
    }

    private fun createCountdown(): Disposable {
        // The wait runs on the computation scheduler and the hide is delivered on the main thread,
        // where the animators are started; errors are ignored.
        return Single.timer(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ -> hideFullViewsAfterCountdown() }, {
                    // Noop
                })
    }
}
