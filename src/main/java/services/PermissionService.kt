package services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import app.permission.PermissionManager

/**
 * The base of the app's services: a lifecycle owner that holds the permission-managed instances
 * and runs in the foreground with a notification the subclass fills in.
 */
abstract class PermissionService : LifecycleService() {

    val permissionManager = PermissionManager()

    inner class LocalBinder : Binder() {
        val service: PermissionService
            get() = this@PermissionService
    }

    private val binder = LocalBinder()

    abstract val notificationChannelName: String

    private val notificationManager
        get() = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    abstract fun onBuildNotification(builder: NotificationCompat.Builder)

    // Runs the block with this service as receiver; the service is ready once it can be bound.
    fun execute(block: PermissionService.() -> Unit) {
        block()
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    notificationChannelName,
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        // startForegroundService gives only a few seconds, so the notification goes up at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, buildNotification(), grantedForegroundServiceTypes())
        } else {
            startForeground(NOTIFICATION_ID, buildNotification())
        }
    }

    /**
     * A camera or microphone type may only be claimed while its permission is granted, so only
     * those types are passed; with neither granted, none is.
     */
    private fun grantedForegroundServiceTypes(): Int {
        var types = 0
        if (isGranted(Manifest.permission.CAMERA)) {
            types = types or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
        }
        if (isGranted(Manifest.permission.RECORD_AUDIO)) {
            types = types or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        }
        return types
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun buildNotification(): Notification =
        NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setOngoing(true)
            .also { onBuildNotification(it) }
            .build()

    fun updateNotification() {
        notificationManager.notify(NOTIFICATION_ID, buildNotification())
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onDestroy() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        permissionManager.clearAll()
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 1
        const val NOTIFICATION_CHANNEL_ID = "kr.co.valrarix.background_play"
    }
}
