/*
 * Reports whether the app holds a permission; any result from the androidx check other than
 * PackageManager.PERMISSION_GRANTED yields false.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker as AndroidxPermissionChecker

object PermissionChecker {

    fun hasPermission(context: Context, permissionString: String): Boolean {
        return AndroidxPermissionChecker.checkSelfPermission(
            context,
            permissionString
        ) == PackageManager.PERMISSION_GRANTED
    }
}
