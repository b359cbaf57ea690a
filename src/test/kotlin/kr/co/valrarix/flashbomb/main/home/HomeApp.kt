/*
 * Sets up a launched app for the home-screen tests. Its init grants camera and microphone, adds
 * the torch camera, the motion sensors and a microphone driven by loud, creates the service, and
 * follows the launcher intent until the nav controller reaches R.id.main. The getters look up the
 * live fragments and the service again on every call instead of keeping them. The helpers drive
 * input by dispatching touches and sensor events and by moving main-looper time. waitFor is the
 * shared clock: each step adds 10 ms of main-looper time and sleeps 10 ms of real time, so the
 * app's own threads also move on.
 */
package kr.co.valrarix.flashbomb.main.home

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.MainActivity
import kr.co.valrarix.flashbomb.service.FlashBombService
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder

/**
 * The app started from the launcher as a new user would, camera and microphone granted, on a phone
 * with a back camera that has a flash, a microphone that hears silence or noise while [loud], and
 * motion sensors; it waits until home is shown.
 */
class HomeApp {
    /**
     * The shadow of this manager holds the torch state that torchOn reads for camera "0".
     */
    private val cameraManager = AppHost.app.getSystemService(CameraManager::class.java)
    private val sensorManager = AppHost.app.getSystemService(SensorManager::class.java)

    /**
     * Volatile so that a value the test writes is seen by the microphone source, which runs on
     * whatever thread reads the AudioRecord.
     */
    @Volatile
    var loud = false

    val activity: MainActivity

    /** The service the app is bound to. */
    val service: FlashBombService get() = activity.service!!

    init {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        AppHost.addTorchCamera()
        AppHost.addShakeSensors()
        AppHost.feedNoise { loud }
        AppHost.createService()
        // launch returns the last activity in the chain it followed, so this cast needs that chain
        // to end at MainActivity.
        activity = AppHost.launch() as MainActivity
        // The constructor fails here if home is not the current destination within 10 s of real
        // time.
        assertTrue("home is shown", waitFor(10_000) { navController.currentDestination?.id == R.id.main })
        idle(1000)
    }

    val navController get() = (activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as NavHostFragment).navController

    /**
     * single() throws unless exactly one MainTorrivoFragment is among the host's child fragments,
     * so this getter only works while home is showing.
     */
    val home: MainTorrivoFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.hostFragment)!!
            .childFragmentManager.fragments.filterIsInstance<MainTorrivoFragment>().single()

    val center get() = service.torrivoController
    val pager: ViewPager2 get() = home.requireView().findViewById(R.id.visualizerViewPager)
    val strip: TorrivoIconRecyclerView get() = home.requireView().findViewById(R.id.torrivoIconRecyclerView)

    fun <T : View> view(id: Int): T = home.requireView().findViewById(id)

    /** The page fragment at [index]; FragmentStateAdapter tags it "f" + index. */
    fun page(index: Int): Fragment = home.childFragmentManager.findFragmentByTag("f$index")!!

    fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Moves the app's clock in small steps, giving its own threads real time meanwhile. */
    fun waitFor(millis: Long = 3000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            idle(10)
            Thread.sleep(10)
        }
        return condition()
    }

    /**
     * Any exception from the shadow's torch lookup is read as the torch being off.
     */
    fun torchOn(): Boolean = runCatching { shadowOf(cameraManager).getTorchMode("0") }.getOrDefault(false)

    /**
     * Polls torchOn once per waitFor step and counts each change from the last seen value. The
     * condition always returns false, so polling lasts the full span. A flash shorter than one
     * step can be missed, so the count is a lower bound. For example, on, off, on, off, on gives
     * 4.
     */
    fun countTorchToggles(millis: Long): Int {
        var last = torchOn()
        var count = 0
        waitFor(millis) {
            if (torchOn() != last) count++
            last = torchOn()
            false
        }
        return count
    }

    fun touch(target: View, action: Int, x: Float = target.width / 2f, y: Float = target.height / 2f) {
        // The event uses down time 0 and no meta state. x and y are in the target's own
        // coordinates and default to its centre.
        val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0)
        target.dispatchTouchEvent(event)
        event.recycle()
    }

    fun icon(type: TorrivoType): View = (0 until strip.childCount).map { strip.getChildAt(it) }.first { it.tag == type }

    /**
     * The touch goes to the strip itself, not to the icon. It lands at the icon's horizontal
     * centre (its x inside the strip plus half its width) and at the strip's vertical middle.
     */
    fun pressIcon(type: TorrivoType) = icon(type).let { touch(strip, MotionEvent.ACTION_DOWN, it.x + it.width / 2, strip.height / 2f) }

    fun releaseIcon(type: TorrivoType) = icon(type).let { touch(strip, MotionEvent.ACTION_UP, it.x + it.width / 2, strip.height / 2f) }

    fun tapIcon(type: TorrivoType) {
        pressIcon(type)
        releaseIcon(type)
        idle(1000)
    }

    /** Selects [type] on the strip and starts playing it. */
    fun play(type: TorrivoType) {
        // One tap selects a mode that isn't selected, and a tap on the selected mode starts it. A
        // mode that is already selected and running gets no tap.
        if (center.visualizerType != type) tapIcon(type)
        if (!center.isRunning()) tapIcon(type)
    }

    /** The phone lies flat and swings by one radian, until [done]. */
    fun shakeUntil(done: () -> Boolean): Boolean {
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
        val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)!!
        return waitFor(5000) {
            val angle = if (Random.nextBoolean()) 0.0 else 1.0
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 9.8f)).build()
            )
            idle(5)
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(floatArrayOf((30 * sin(angle)).toFloat(), (30 * cos(angle)).toFloat(), -20f)).build()
            )
            done()
        }
    }
}
