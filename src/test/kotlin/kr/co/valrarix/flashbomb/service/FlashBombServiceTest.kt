/*
 * Robolectric tests of FlashBombService driving the torch in each TorrivoType mode through its
 * torrivoController. setUp grants permissions and installs a torch camera, shake sensors, and a
 * noise feed whose loudness follows the loud flag. startService creates the service through
 * AppHost and launches MainActivity so that it binds, then sends a start command. The torch
 * switches on the service's own thread, so the tests poll in real time with waitFor, which also
 * moves the shadow clock; countToggles counts torch changes over a window. tearDown stops services
 * and also destroys a service a test built itself if it is still alive.
 */
package kr.co.valrarix.flashbomb.service

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.support.ElapsedClock
import app.ui.ServiceControlHandler
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import kr.co.valrarix.basekit.ui.PermissionRequester
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.main.MainActivity
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSystemClock
import settinglist.LevelType
import sydalio.TorrivoManager

@RunWith(RobolectricTestRunner::class)
class FlashBombServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * These getters fetch the system service on each read instead of holding one instance.
     */
    private val cameraManager get() = app.getSystemService(CameraManager::class.java)
    private val sensorManager get() = app.getSystemService(SensorManager::class.java)
    private lateinit var controller: ServiceController<FlashBombService>
    private lateinit var launched: Activity

    @Volatile
    private var loud = false

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        AppHost.addTorchCamera()
        AppHost.addShakeSensors()
        // The lambda reads loud on each call, so setting loud mid-test switches the feed from
        // quiet to loud input.
        AppHost.feedNoise { loud }
    }

    @After
    fun tearDown() {
        AppHost.stopServices()
        // The one test that builds the service itself ends it here.
        if (::controller.isInitialized && controller.get().lifecycle.currentState != Lifecycle.State.DESTROYED) controller.destroy()
    }

    /**
     * If reading camera 0's torch mode throws, the torch counts as off.
     */
    private fun torchOn() = runCatching { shadowOf(cameraManager).getTorchMode("0") }.getOrDefault(false)

    /**
     * Runs the tasks already posted to the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Started and bound as the app does it: the launcher activity binds it and hands it its
    // permission helper.
    private fun startService(): FlashBombService {
        // The service is created before the activity is launched, so the activity has a service to
        // bind to. The start command then follows, with start id 1.
        controller = AppHost.createService()
        launched = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        controller.startCommand(0, 1)
        idle()
        return controller.get()
    }

    private fun FlashBombService.play(type: TorrivoType) {
        // The type is set before the start status, and idle then delivers the work both posted.
        torrivoController.setVisualizerType(type)
        torrivoController.setTorrivoStartStatus(true)
        idle()
    }

    private fun FlashBombService.stop() {
        torrivoController.setTorrivoStartStatus(false)
        idle()
    }

    // Waits in real time (the torch runs on the service's own thread), moving the app clock along.
    private fun waitFor(millis: Long = 3000, condition: () -> Boolean): Boolean {
        // The loop ends when the condition holds or the real-time deadline passes, and the
        // condition is checked once more at the end. Each pass moves the app clock 5 ms and sleeps
        // 5 ms, so the default 3000 ms allows about 600 passes.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            ShadowSystemClock.advanceBy(5, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        return condition()
    }

    private fun countToggles(millis: Long): Int {
        var last = torchOn()
        var count = 0
        // The condition always returns false, so waitFor runs the whole window. Each change of
        // torch state counts once, so on-off-on gives 2.
        waitFor(millis) {
            val now = torchOn()
            if (now != last) count++
            last = now
            false
        }
        return count
    }

    @Test
    fun anActivityClosedBeforeTheServiceConnectsLeavesNoBinding() {
        controller = AppHost.createService()
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
        assertTrue(shadowOf(AppHost.app).boundServiceConnections.isEmpty())
    }

    @Test
    fun turnOnKeepsTheTorchOnUntilStopped() {
        val service = startService()
        service.play(TorrivoType.TURN_ON)
        assertTrue(waitFor { torchOn() })
        // Zero changes in 300 ms shows that the torch holds steady, not blinking.
        assertEquals(0, countToggles(300))

        service.stop()
        assertTrue(waitFor { !torchOn() })
    }

    @Test
    fun beatTogglesAtThePeriodSetOnTheBeatPage() {
        val service = startService()
        service.torrivoController.beatLevel.value = TorrivoManager.BEAT_MAX_LEVEL
        service.play(TorrivoType.BEAT)
        // 200 ms period: about ten switches a second.
        assertTrue(countToggles(1000) >= 6)

        service.torrivoController.beatLevel.value = 0
        idle()
        // This window is discarded, so the change from the old period does not skew the count
        // below.
        countToggles(500)
        // 1000 ms period: about two switches a second.
        assertTrue(countToggles(1000) in 1..3)

        service.stop()
        assertTrue(waitFor { !torchOn() })
    }

    @Test
    fun singleFlashesOnEachTouchBeat() {
        val service = startService()
        service.play(TorrivoType.SINGLE)
        // Without a touch beat, SINGLE mode keeps the torch off.
        assertFalse(waitFor(300) { torchOn() })

        val beats = service.torrivoController.touchTimeFlow()
        // Pushing the current masked elapsed time as a beat triggers one flash.
        beats.onNext(ElapsedClock.elapsedRealtimeMasked())
        assertTrue(waitFor { torchOn() })
        // The flash ends and the beat is reset for the touch page.
        assertTrue(waitFor { !torchOn() && beats.value == -1 })
    }

    @Test
    fun soundFlashesOnLoudChangingSoundAndAgainAfterARestart() {
        val service = startService()
        service.play(TorrivoType.SOUND)
        // loud is still false here, so quiet input must not light the torch.
        assertFalse(waitFor(500) { torchOn() })

        loud = true
        assertTrue(waitFor { torchOn() })

        service.stop()
        assertTrue(waitFor { !torchOn() })
        // After stop, the torch must stay off with no changes, before the same mode is played
        // again.
        assertEquals(0, countToggles(300))

        service.play(TorrivoType.SOUND)
        assertTrue(waitFor { torchOn() })
    }

    @Test
    fun soundSensitivityIsStoredAndApplied() {
        val service = startService()
        // Sensitivity 0 is pushed through the SOUND level subject.
        service.torrivoController.levelSubjects.getValue(LevelType.SOUND).onNext(0f)
        idle()
        // The read falls back to 1f, so getting 0f proves the value was written.
        assertEquals(0f, FlashBombApp.instance.preferences.sharedPreferences.getFloat("USER_SETTING_AUDIO_SENSITIVITY", 1f))

        loud = true
        service.play(TorrivoType.SOUND)
        // Even with loud input, sensitivity 0 keeps the torch off for 700 ms.
        assertFalse(waitFor(700) { torchOn() })
    }

    @Test
    fun shakeFlashesOnSensorMovementAndStopsListening() {
        val service = startService()
        service.play(TorrivoType.SHAKE)
        // Playing SHAKE registers sensor listeners, and stop must remove them again.
        assertTrue(shadowOf(sensorManager).listeners.isNotEmpty())

        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
        val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)!!
        // The phone lies flat and swings back and forth by one radian.
        val shaken = waitFor {
            // Each pass sends a flat gravity reading, then, 5 ms later, a magnetic reading at
            // angle 0 or 1 chosen at random. Angle 0 gives (0, 30) and angle 1 gives about (25.2,
            // 16.2), so the heading jumps irregularly.
            val angle = if (Random.nextBoolean()) 0.0 else 1.0
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 9.8f)).build()
            )
            ShadowSystemClock.advanceBy(5, TimeUnit.MILLISECONDS)
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(floatArrayOf((30 * sin(angle)).toFloat(), (30 * cos(angle)).toFloat(), -20f)).build()
            )
            torchOn()
        }
        assertTrue(shaken)

        service.stop()
        assertTrue(shadowOf(sensorManager).listeners.isEmpty())
        assertTrue(waitFor { !torchOn() })
    }

    @Test
    fun holdingTheIconStripStrobesThenRestores() {
        val service = startService()
        service.play(TorrivoType.TURN_ON)
        // The handler gets the running service from the lambda.
        val handler = ServiceControlHandler(null) { service }
        val icon = View(app)

        // The fastest click strobes at least 6 changes a second over the steady TURN_ON, and the
        // restore click brings steady on back.
        handler.onFastestClick(icon)
        idle()
        assertTrue(countToggles(1000) >= 6)

        handler.onRestoreClick(icon)
        idle()
        assertTrue(waitFor { torchOn() })
        assertEquals(0, countToggles(300))
    }

    @Test
    fun notificationShowsTheModeAndItsResumeButtonTogglesPlaying() {
        val service = startService()
        service.play(TorrivoType.TURN_ON)
        assertTrue(waitFor { torchOn() })

        // The service runs in the foreground with notification id 1, and tapping the notification
        // opens MainActivity.
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
        // The RemoteViews are inflated into a FrameLayout so that their text and drawables can be
        // read.
        val view = notification.contentView.apply(app, FrameLayout(app))
        assertEquals(
            app.getString(R.string.notification_currently_playing_mode, app.getString(R.string.torrivo_button_turn_on)),
            view.findViewById<TextView>(R.id.modeTextView).text.toString()
        )
        // Three different drawable resource ids are expected: one for the mode image, one for the
        // resume button while playing, and one for the same button once paused.
        assertEquals(2131231008, shadowOf(view.findViewById<ImageView>(R.id.modeImageView).drawable).createdFromResId)
        assertEquals(2131231009, shadowOf(view.findViewById<ImageView>(R.id.resumeButton).drawable).createdFromResId)

        // A tap on the resume button starts the service with its event, as Android does.
        shadowOf(app).clearStartedServices()
        view.findViewById<View>(R.id.resumeButton).performClick()
        // The captured intent is delivered as start id 2, and the next as 3. The first tap pauses
        // playing and the second resumes it.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        idle()
        assertFalse(service.torrivoController.isRunning())
        assertTrue(waitFor { !torchOn() })
        val paused = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
            .contentView.apply(app, FrameLayout(app))
        assertEquals(2131231010, shadowOf(paused.findViewById<ImageView>(R.id.resumeButton).drawable).createdFromResId)

        paused.findViewById<View>(R.id.resumeButton).performClick()
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 3)
        idle()
        assertTrue(service.torrivoController.isRunning())
        assertTrue(waitFor { torchOn() })
    }

    @Test
    fun closeActionEndsTheAppsActivities() {
        val service = startService()

        // The CLOSE event is delivered directly to onStartCommand; the activity launched in
        // startService must then be finishing.
        service.onStartCommand(
            Intent(app, FlashBombService::class.java).putExtra("EXTRA_NOTIFICATION_EVENT", FlashBombService.Event.CLOSE),
            0, 2
        )
        idle()
        assertTrue(launched.isFinishing)
    }

    @Test
    fun withoutCameraPermissionThereIsNoTorchAndNoCrash() {
        // The service is built here without AppHost and bound, and it is handed a helper from a
        // plain activity.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // The app shows its permission screen instead; a bound activity's helper finds the camera denied.
        controller = Robolectric.buildService(FlashBombService::class.java).create().startCommand(0, 1)
        controller.bind()
        val service = controller.get()
        service.permissionManager.attachHelper(PermissionRequester(Robolectric.buildActivity(Activity::class.java).setup().get()))
        service.play(TorrivoType.TURN_ON)
        assertFalse(waitFor(500) { torchOn() })
        // The torch stays off, but the controller still reports running and nothing throws.
        assertTrue(service.torrivoController.isRunning())
    }

    @Test
    fun aTorchFailureStopsPlayingInsteadOfCrashing() {
        val service = startService()
        service.play(TorrivoType.TURN_ON)
        assertTrue(waitFor { torchOn() })

        // With camera 0 removed, switching to BEAT makes the torch fail.
        shadowOf(cameraManager).removeCamera("0")
        service.play(TorrivoType.BEAT)
        // Idling inside the condition lets main-looper work from the torch thread run while
        // polling, until the controller reports stopped.
        assertTrue(waitFor { idle(); !service.torrivoController.isRunning() })
    }
}
