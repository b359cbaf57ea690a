package kr.co.valrarix.flashbomb

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.view.ViewRootImpl
import androidx.lifecycle.Lifecycle
import java.time.Duration
import kotlin.random.Random
import kr.co.valrarix.flashbomb.service.FlashBombService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSensor

/**
 * The host's part that Robolectric leaves to the test: Android creates FlashBombService when the app
 * starts or binds it, and takes each activity the app starts to resumed.
 */
object AppHost {

    val app get() = RuntimeEnvironment.getApplication()

    /** Creates the service and hands its binder to the app's bindService, as Android would. */
    fun createService(): ServiceController<FlashBombService> {
        val intent = Intent(app, FlashBombService::class.java)
        val controller = Robolectric.buildService(FlashBombService::class.java, intent).create()
        services += controller
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, FlashBombService::class.java), controller.get().onBind(intent)
        )
        return controller
    }

    /** A back camera with a flash, as the torch needs. */
    fun addTorchCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    /** The motion sensors that the shake detector reads. */
    fun addShakeSensors() {
        val sensorManager = app.getSystemService(SensorManager::class.java)
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
    }

    /** The microphone hears silence, or loud noise while [loud] says so, at 16 kHz. */
    fun feedNoise(loud: () -> Boolean) = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            Thread.sleep(sizeInShorts / 16L)
            for (i in offsetInShorts until offsetInShorts + sizeInShorts) {
                audioData[i] = if (loud()) Random.nextInt(-16000, 16000).toShort() else 0
            }
            return sizeInShorts
        }
    })

    private val services = mutableListOf<ServiceController<FlashBombService>>()

    /**
     * Ends the services that [createService] made, as Android does when the app goes; otherwise their
     * torch loops run on into the next test and post to its main looper.
     */
    fun stopServices() {
        services.filter { it.get().lifecycle.currentState != Lifecycle.State.DESTROYED }.forEach { it.destroy() }
        services.clear()
    }

    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A user's tap; the app's debounced click listeners re-arm on the main looper afterwards. */
    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Runs the main looper until [done], giving the app's background threads real time meanwhile. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting on the app" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * Launches the app from its launcher intent and follows the activities it starts; the last one
     * is returned. The service the activities bind is created first, as Android would on binding.
     */
    fun launch(service: ServiceController<FlashBombService> = createService()): Activity {
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // The window manager tells a resumed activity its window is visible; Robolectric doesn't.
            (activity.window.decorView.parent as? ViewRootImpl)?.dispatchAppVisibility(true)
            idle(5)
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }
        }
        return activity!!
    }
}
