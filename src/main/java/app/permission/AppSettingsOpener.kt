/*
 * Opens the system app-details settings screen for the calling app's own package, and does nothing
 * when no context is given.
 */
package app.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object AppSettingsOpener {
    fun openSettings(context: Context?) {
        if (context == null) return
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts(packageScheme, context.packageName, null),
        ).apply {
            // This flag is needed because the context may not be an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.run(context::startActivity)
    }

    private const val packageScheme = "package"
}
