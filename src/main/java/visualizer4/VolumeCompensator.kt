/*
 * Divides spectrum values by a factor derived from the music stream volume when music is playing
 * and no Bluetooth A2DP output is present; otherwise the input array is returned unchanged.
 */
package visualizer4

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import kotlin.math.pow
import io.reactivex.functions.Function

class VolumeCompensator(context: Context) : Function<FloatArray, FloatArray> {

    /**
     * A failing or absent audio service leaves this null, which turns compensation off.
     */
    private val audioManager: AudioManager? = try {
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    } catch (e: Throwable) {
        null
    }

    private fun isSpeakerOutput(audioManager: AudioManager): Boolean {
        // getDevices exists only from API 23, so older devices never count as speaker output and
        // are never scaled.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            false
        } else {
            !audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                .any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
        }
    }

    override fun apply(t: FloatArray): FloatArray {
        return audioManager?.let { audioManager ->
            if (audioManager.isMusicActive && isSpeakerOutput(audioManager)) {
                // Volume 8 gives (8 + 4) / 3 = 4, so values are divided by 4^0.7 ≈ 2.64.
                val volume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 4) / 3.0f
                t.map { it / volume.pow(0.7f) }.toFloatArray()
            } else {
                t
            }
        } ?: t
    }
}
