/*
 * Requests runtime permissions for an activity and reports the denied ones to a callback.
 * requestWithCallback keeps only the ungranted permissions, stores the callback and asks the
 * system using this instance's request code. onRequestPermissionsResult ignores other codes and
 * passes the denied set to the stored callback. Below API 23 everything counts as granted, and
 * callbacks get an empty set at once.
 */
package kr.co.valrarix.basekit.ui

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionRequester(
    private val activity: Activity
) : ActivityResultListener() {

    /**
     * Taken once at construction, so every request from this instance shares the same code.
     */
    private val requestCode = RequestCodeGenerator.nextRequestCode()
    private var pendingCallback: ((Set<String>) -> Unit)? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode != this.requestCode) return
        pendingCallback?.invoke(getDeniedPermissions(permissions, grantResults))
    }

    private fun getDeniedPermissions(
        permissions: Array<out String>,
        grantResults: IntArray
    ): Set<String> {
        if (isRuntimePermissionSupported().not()) return emptySet()
        return when {
            // Any result other than PERMISSION_GRANTED counts as denied: [CAMERA, RECORD_AUDIO]
            // with [GRANTED, DENIED] gives {RECORD_AUDIO}. Empty arrays report every requested
            // permission as denied.
            permissions.isNotEmpty() && grantResults.isNotEmpty() -> {
                permissions.indices
                    .filter { grantResults[it] != PackageManager.PERMISSION_GRANTED }
                    .map { permissions[it] }
                    .toSet()
            }

            else -> {
                permissions.toSet()
            }
        }
    }

    fun requestWithCallback(
        permissions: Array<String>,
        onResult: (Set<String>) -> Unit
    ) {
        if (isRuntimePermissionSupported().not()) return onResult(emptySet())
        val requiredPermissions: Array<String>? = filterUngrantedPermissions(permissions)
        when {
            // An empty array means all are already granted, so the callback gets an empty set
            // without a system request.
            requiredPermissions != null && requiredPermissions.isNotEmpty() -> {
                pendingCallback = onResult
                requestPermissions(requiredPermissions)
            }

            else -> {
                onResult(emptySet())
            }
        }
    }

    fun filterUngrantedPermissions(permissions: Array<String>): Array<String>? {
        if (isRuntimePermissionSupported().not()) return null
        return permissions
            .filter {
                ContextCompat.checkSelfPermission(
                    activity,
                    it
                ) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()
    }

    /**
     * Calling this directly stores no callback; the result goes to whatever callback
     * requestWithCallback last stored.
     */
    fun requestPermissions(permissions: Array<String>) {
        ActivityCompat.requestPermissions(
            activity,
            permissions, requestCode
        )
    }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun shouldShowRationale(permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    private fun isRuntimePermissionSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

}
