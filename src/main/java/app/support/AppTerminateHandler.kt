/*
 * Ends the whole task affinity when asked, through lifecycle callbacks. setFinishOnResume(true)
 * finishes the last remembered resumed activity at once and makes every later resume finish as
 * well. AppTerminateReceiver drives it from a local broadcast.
 */
package app.support

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppTerminateHandler : Application.ActivityLifecycleCallbacks {

    private var finishOnResume = false
    private var pendingFinish: (() -> Unit)? = null

    fun setFinishOnResume(value: Boolean) {
        finishOnResume = value
        if (value) {
            // pendingFinish is kept after it is invoked, and finishOnResume stays true until it is
            // set to false again.
            pendingFinish?.invoke()
        }
    }

    /**
     * Until termination is requested, each resumed activity is remembered, until it is destroyed,
     * so a later setFinishOnResume(true) can finish it at once.
     */
    override fun onActivityResumed(activity: Activity) {
        if (finishOnResume) {
            ErrorReporter.log("Finishing app...")
            activity.finishAffinity()
        } else {
            pendingFinish = activity::finishAffinity
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Bound references are equal only for the same receiver, so this clears the reference only
        // when the remembered activity is destroyed.
        if (pendingFinish == activity::finishAffinity) pendingFinish = null
    }
}
