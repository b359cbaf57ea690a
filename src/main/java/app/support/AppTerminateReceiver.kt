/*
 * Turns an in-process termination request into a call on AppTerminateHandler. send broadcasts a
 * local intent carrying the terminate extra. A registered instance receives it and calls
 * setFinishOnResume(true). Nothing happens unless register was called before send and unregister
 * has not run since.
 */
package app.support

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class AppTerminateReceiver(private val appTerminateHandler: AppTerminateHandler) : BroadcastReceiver() {
    fun register(context: Context): AppTerminateReceiver {
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(this, IntentFilter(ACTION_TERMINATE_APP))
        // Returns itself so creation and registration can be chained and the instance kept for
        // unregister.
        return this
    }

    fun unregister(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a missing extra counts as false and is ignored.
        val shouldTerminate = intent?.getBooleanExtra(EXTRA_SHOULD_TERMINATE_APP, false) ?: false
        if (shouldTerminate) {
            appTerminateHandler.setFinishOnResume(true)
        }
    }

    companion object {
        fun send(context: Context) {
            LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(
                    Intent(ACTION_TERMINATE_APP)
                        .putExtra(EXTRA_SHOULD_TERMINATE_APP, true)
                )
        }

        private const val EXTRA_SHOULD_TERMINATE_APP = "EXTRA_SHOULD_TERMINATE_APP"
        private const val ACTION_TERMINATE_APP = "INTENT_FILTER_AppTerminateReceiver"
    }
}
