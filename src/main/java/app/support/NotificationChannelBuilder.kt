/*
 * Builds a notification channel with low importance, no lights and no sound.
 */
package app.support

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager

class NotificationChannelBuilder(
    private val id: String,
    private val channelName: String
) {

    private var importance: Int = NotificationManager.IMPORTANCE_LOW
    private var vibrate: Boolean = false

    @SuppressLint("WrongConstant")
    fun build(): NotificationChannel {
        return NotificationChannel(
            id,
            channelName,
            importance
        ).apply {
            enableLights(false)

            // Vibration stays enabled, but unless vibrate is set it uses a single zero-length
            // pattern. Nothing shown sets vibrate true, so that pattern always applies.
            if (!vibrate) {
                vibrationPattern = longArrayOf(0L)
            }
            enableVibration(true)

            setSound(null, null)
        }
    }
}
