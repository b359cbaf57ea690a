/*
 * Registered as activity lifecycle callbacks, it checks on each resume whether every permission in
 * Permission.requiredList is granted, using PermissionChecker. If any is missing, the resumed
 * activity is finished and PermissionActivity is started. PermissionActivity is exempt from the
 * check, so it cannot redirect to itself. The other callbacks do nothing.
 */
package app.permission

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import kr.co.valrarix.flashbomb.startup.PermissionActivity

/**
 * Checks on every resumed activity that the user has all required permissions,
 * otherwise opens [PermissionActivity].
 * 
 * @see Permission
 * */
class PermissionGuard : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // The permission screen itself is not checked.
        if (activity is PermissionActivity) return

        // An empty required list passes, since all() on no elements is true.
        val hasAllRequiredPermissions = Permission.requiredList.all { permission ->
            PermissionChecker.hasPermission(activity, permission.permissionString)
        }
        if (!hasAllRequiredPermissions) {
            activity.finish()
            activity.startActivity(Intent(activity, PermissionActivity::class.java))
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
