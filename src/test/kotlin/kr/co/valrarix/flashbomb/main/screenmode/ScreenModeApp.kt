package kr.co.valrarix.flashbomb.main.screenmode

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.MainActivity
import kr.co.valrarix.flashbomb.service.FlashBombService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowSystemClock
import screenmode.ScreenModeBottomSheet

/**
 * The app as a user starts it, on to its home screen: camera and microphone granted, a back camera
 * with a flash, and a microphone that hears silence or, while [tone] is set, a 1 kHz tone whose
 * loudness changes with every read.
 */
class ScreenModeApp(dailyPass: Boolean = false) {
    val application = AppHost.app
    private val cameraManager = application.getSystemService(CameraManager::class.java)

    @Volatile
    var tone = false
    private var reads = 0

    val activity: MainActivity
    val service: FlashBombService

    init {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        AppHost.addTorchCamera()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(10)
                val amplitude = if (!tone) 0 else if (reads++ % 2 == 0) 12000 else 4000
                for (i in 0 until sizeInShorts) {
                    audioData[offsetInShorts + i] = (amplitude * sin(2 * PI * 1000 * i / 16000)).toInt().toShort()
                }
                return sizeInShorts
            }
        })
        if (dailyPass) {
            application.getSharedPreferences("default", Context.MODE_PRIVATE).edit()
                .putLong("DAILY_USE_EXPIRE_DATE", System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)).commit()
        }
        val serviceController = AppHost.createService()
        service = serviceController.get()
        activity = AppHost.launch(serviceController) as MainActivity
        AppHost.idleUntil { navController.currentDestination?.id == R.id.main }
    }

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as NavHostFragment).navController

    inline fun <reified T : Fragment> shown(): T =
        (activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<T>().single()

    fun torchOn(): Boolean = shadowOf(cameraManager).getTorchMode("0") == true

    /** Home's all-modes button: the list it opens. */
    fun openList(): RecyclerView {
        AppHost.click(activity.findViewById(R.id.allModeButton))
        run(1000)
        return shown<ScreenModeBottomSheet>().requireDialog().findViewById(R.id.modeRecyclerView)
    }

    /** The list's row [row] tapped: the preview it opens. */
    fun openPreview(row: Int): Dialog {
        AppHost.click(openList().getChildAt(row))
        run(500)
        return shown<ScreenModePreviewDialog>().requireDialog()
    }

    /**
     * Lets [millis] of app time pass in small steps, in real time too, so that the main looper,
     * the visualizers' own threads and the microphone all move on.
     */
    fun run(millis: Long) {
        repeat((millis / 10).toInt()) { step() }
    }

    /** Runs the app as [run] does until [condition] holds, for at most [seconds] of real time. */
    fun runUntil(seconds: Long = 10, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            step()
        }
        return true
    }

    private fun step() {
        ShadowSystemClock.advanceBy(10, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
}
