/*
 * Turns per-activity lifecycle callbacks into app-wide transitions reported through onChanged. Two
 * sets of activity hash codes track which activities are created and which are started. A change
 * is reported only when a set moves between empty and non-empty.
 */
package app.support

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArraySet

class ActivityLifecycleTracker(
    private val onChanged: (State) -> Unit
) : Application.ActivityLifecycleCallbacks {

    enum class State {
        CREATED,
        SHOWN,
        HIDDEN,
        TERMINATED
    }

    private val startedActivities = CopyOnWriteArraySet<Int>()
    private val createdActivities = CopyOnWriteArraySet<Int>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The check runs before the add, so only the first activity created while none is tracked
        // reports CREATED.
        if (createdActivities.isEmpty()) {
            onChanged(State.CREATED)
        }
        createdActivities.add(activity.hashCode())
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities.isEmpty()) {
            onChanged(State.SHOWN)
        }
        startedActivities.add(activity.hashCode())
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Removing before the check makes HIDDEN fire when the last started activity stops, and
        // again for any untracked activity stopping while the set is empty.
        startedActivities.remove(activity.hashCode())
        if (startedActivities.isEmpty()) {
            onChanged(State.HIDDEN)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        createdActivities.remove(activity.hashCode())
        if (createdActivities.isEmpty()) {
            onChanged(State.TERMINATED)
        }
    }
}
