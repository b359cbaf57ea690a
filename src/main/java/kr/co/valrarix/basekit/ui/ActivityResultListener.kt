/*
 * Base listener with empty default handlers, so a subclass overrides only the activity-result or
 * permission-result callback it needs.
 */
package kr.co.valrarix.basekit.ui

import android.content.Intent

abstract class ActivityResultListener {
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){}
    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {}
}
