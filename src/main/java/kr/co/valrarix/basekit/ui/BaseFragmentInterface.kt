/*
 * Turns fragment and view lifecycle events into handleViewResume and handleViewPause calls, which
 * fire onViewResume and onViewPause only while isFragmentReady and isViewVisible are true. The
 * shared resumed flag lets each resume pair with at most one pause. The implementer learns whether
 * the view exists through setViewCreated, which is set before a resume attempt and cleared after a
 * pause attempt.
 */
package kr.co.valrarix.basekit.ui

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.support.ErrorReporter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment-side contract that turns fragment and view lifecycle callbacks into
 * [onViewResume] / [onViewPause] calls once the view is ready.
 **/
interface BaseFragmentInterface {
    val logTag: String
        get() = this.javaClass.simpleName
    fun getFragment(): Fragment
    /**
     * Must return the same AtomicBoolean on every call, because the resume and pause paths switch
     * it between true and false.
     */
    fun getResumedFlag(): AtomicBoolean

    fun setViewCreated(isCreated: Boolean)
    fun isViewVisible(): Boolean = !getFragment().isHidden && getFragment().view != null
    fun isFragmentReady(): Boolean
    fun onViewResume() {
    }

    fun onViewPause() {
    }

    fun getBaseActivity(): BaseActivity

    fun onViewPauseHook() {
    }

    fun onViewResumeHook() {
    }

    private fun handleViewPause() {
        if (isFragmentReady()) {
            // compareAndSet(true, false) makes a second pause do nothing, for example when a view
            // destroy follows a fragment pause.
            if (isViewVisible() && getResumedFlag().compareAndSet(true, false)) {
                ErrorReporter.log("[$logTag]onViewPause")
                onViewPause()
            }
        }
    }

    private fun handleViewResume() {
        if (isFragmentReady()) {
            if (isViewVisible() && getResumedFlag().compareAndSet(false, true)) {
                ErrorReporter.log("[$logTag]onViewResume")
                onViewResume()
            }
        }
    }

    fun observeLifecycle(){
        getFragment().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                ErrorReporter.log("[$logTag]onCreate")
            }

            override fun onResume(owner: LifecycleOwner) {
                ErrorReporter.log("[$logTag]onResume")
                handleViewResume()
            }

            override fun onPause(owner: LifecycleOwner) {
                ErrorReporter.log("[$logTag]onPause")
                handleViewPause()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                ErrorReporter.log("[$logTag]onDestroy")
            }
        })

        // viewLifecycleOwner is read when this runs, so observeLifecycle works only while the
        // fragment has a view; Fragment throws otherwise.
        getFragment().viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
                ErrorReporter.log("[$logTag]onViewCreate")
                setViewCreated(true)
                handleViewResume()
            }


            override fun onDestroy(owner: LifecycleOwner) {
                ErrorReporter.log("[$logTag]onViewDestroy")
                // The pause attempt comes before setViewCreated(false), so it runs while the view
                // is still reported as created.
                handleViewPause()
                setViewCreated(false)
            }
        })
    }
}

val Any.classSimpleName: String
    get() = javaClass.simpleName

/**
 * Throws IllegalStateException when the fragment has no activity or its activity does not extend
 * BaseActivity.
 */
fun Fragment.requireBaseActivity(): BaseActivity = activity as? BaseActivity
    ?: throw IllegalStateException("$classSimpleName should be used in BaseActivity not $activity")
