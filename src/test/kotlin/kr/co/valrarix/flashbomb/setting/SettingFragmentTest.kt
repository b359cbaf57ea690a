/*
 * Robolectric tests of the settings screen, run in a tall 360 by 2400 dp window. Rows are read
 * through findViewHolderForAdapterPosition, which returns null for rows not laid out. Before each
 * test, a service is created, the app launched with it, and home's settings button tapped once the
 * list has an adapter. The helpers tap and idle, complete the rewarded-ad dialog, and cycle pause
 * and resume. The tests cover leaving the screen, daily stamps leading to a pass, sensitivity
 * steps, keep awake, unlocking a background, and the feedback links. After each test, services are
 * stopped, background loads cancelled, and Glide torn down.
 */
package kr.co.valrarix.flashbomb.setting

import android.Manifest
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.background.BackgroundType
import app.background.BackgroundImageCache
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.main.MainActivity
import kr.co.valrarix.flashbomb.service.FlashBombService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import settinglist.LevelType

/** Settings as a user reaches it: the app launched, home's settings button tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class SettingFragmentTest {

    private lateinit var service: FlashBombService
    private lateinit var activity: MainActivity
    /**
     * FlashBombApp.instance is read on each access, so the getter follows the current app
     * instance.
     */
    private val preferences get() = FlashBombApp.instance.preferences

    /**
     * This is the host's current navigation destination id, or null when there is none.
     */
    private val destination get() =
        (activity.supportFragmentManager.findFragmentById(R.id.hostFragment) as NavHostFragment)
            .navController.currentDestination?.id

    private val list get() = activity.findViewById<RecyclerView>(R.id.settingRecyclerView)

    /**
     * The !! fails the test when the row at that position is not bound.
     */
    private fun row(position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** A tap, then the time the app's shared click debounce needs before the next one. */
    private fun tap(view: View) {
        view.performClick()
        AppHost.idle()
    }

    private fun openSettings() {
        // The ?. allows for the button not yet existing while home is still being set up.
        AppHost.idleUntil { activity.findViewById<View>(R.id.settingButton)?.isShown == true }
        tap(activity.findViewById(R.id.settingButton))
        AppHost.idleUntil { list?.adapter != null }
    }

    /** Taps "watch" in the rewarded-ad dialog the app shows; the stand-in ad reports its reward. */
    private fun watchAd() {
        val host = activity.supportFragmentManager.findFragmentById(R.id.hostFragment)!!
        // single() requires exactly one rewarded-ad dialog among the host's child fragments.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<RewardedAdDialog>().single()
        tap(dialog.dialog!!.findViewById(R.id.startAdTextView))
        // The ad loads through the app's own executor; the dialog closes once it is rewarded.
        AppHost.idleUntil { !dialog.isAdded }
    }

    private fun pauseAndResume() {
        // Pause then resume through instrumentation, so onResume runs again and reapplies what it
        // reads.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity)
            callActivityOnResume(activity)
        }
    }

    @Before
    fun launch() {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The service is created before the launch, and the controller is passed to
        // AppHost.launch, so the activity starts with that service.
        val serviceController = AppHost.createService()
        service = serviceController.get()
        activity = AppHost.launch(serviceController) as MainActivity
        openSettings()
    }

    @After
    fun release() {
        AppHost.stopServices()
        BackgroundImageCache.cancelAll()
        Glide.tearDown()
    }

    @Test
    fun opensFromHomeAndCloseOrBackLeave() {
        assertEquals(R.id.setting, destination)
        // The settings screen shows its ad view.
        assertTrue(activity.findViewById<View>(R.id.adView).isShown)

        tap(activity.findViewById(R.id.closeButton))
        assertEquals(R.id.main, destination)

        openSettings()
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        assertEquals(R.id.main, destination)
        // Leaving settings by back records SETTING_EXIT_TIMESTAMP.
        assertTrue(preferences.get<Long>("SETTING_EXIT_TIMESTAMP") != null)
    }

    @Test
    fun dailyRowShowsTheStampsThenThePassEndDate() {
        // Row 1 holds a nested list of three stamps, each labelled with its number.
        val stamps = row(1).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Watch ad 1", "Watch ad 2", "Watch ad 3"),
            (0..2).map { (stamps.getChildAt(it).findViewById<TextView>(R.id.showAdTextView)).text.toString() })

        // Each stamp is tapped in order and its ad watched to the reward.
        repeat(3) {
            tap(stamps.findViewHolderForAdapterPosition(it)!!.itemView.findViewById(R.id.showAdTextView))
            watchAd()
        }

        val end = preferences.get<Long>("DAILY_USE_EXPIRE_DATE")!!
        // The expiry lies 24 hours ahead, that is 86,400,000 ms, within 60,000 ms either way.
        assertEquals(24 * 60 * 60 * 1000.0, (end - System.currentTimeMillis()).toDouble(), 60_000.0)
        assertEquals(View.GONE, stamps.visibility)
        // Formatting uses the default locale and time zone, to the minute, as the row shows it.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(end))
        assertEquals("Active until $date", row(1).findViewById<TextView>(R.id.expireDateTextView).text.toString())
    }

    @Test
    fun closingTheAdDialogEarnsNoStamp() {
        val stamps = row(1).findViewById<RecyclerView>(R.id.recyclerView)
        tap(stamps.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.showAdTextView))
        val host = activity.supportFragmentManager.findFragmentById(R.id.hostFragment)!!
        tap(host.childFragmentManager.fragments.filterIsInstance<RewardedAdDialog>().single().dialog!!
            .findViewById(R.id.closeImageView))

        assertTrue(host.childFragmentManager.fragments.none { it is RewardedAdDialog })
        // Closing the dialog records no ad: the count stays 0.
        assertEquals(0, FlashBombApp.instance.adBlockingManager.getAdCount())
    }

    @Test
    fun sensitivityStepsDriveTheServiceAndComeBackTheSame() {
        val sound = row(5).findViewById<SeekBar>(R.id.sensitivitySeekBar)
        val shake = row(6).findViewById<SeekBar>(R.id.sensitivitySeekBar)
        // Both bars open at step 5. One right key takes sound to 6, and three left keys take shake
        // from 5 to 2.
        assertEquals(5, sound.progress)
        // The bar must be at least 40 dp tall, converted to pixels by the display density.
        assertTrue("a finger's height", sound.height >= 40 * sound.resources.displayMetrics.density)
        // Steps 6 and 2 are stored as 1.16 and 0.64, which used to reopen one step lower.
        sound.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        repeat(3) { shake.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)) }
        AppHost.idle()
        assertEquals(1.16f, service.torrivoController.levelSubjects[LevelType.SOUND]!!.value!!, 1e-6f)
        assertEquals(0.64f, service.torrivoController.levelSubjects[LevelType.SHAKE]!!.value!!, 1e-6f)

        tap(activity.findViewById(R.id.closeButton))
        openSettings()
        // Reopening must show the same steps the stored values came from.
        assertEquals(6, row(5).findViewById<SeekBar>(R.id.sensitivitySeekBar).progress)
        assertEquals(2, row(6).findViewById<SeekBar>(R.id.sensitivitySeekBar).progress)
    }

    @Test
    fun keepAwakeSwitchIsAppliedAndFollowedOnResume() {
        // The keep-awake switch is checked through the window's FLAG_KEEP_SCREEN_ON bit; it starts
        // set.
        val keepScreenOn = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        val switch = row(8).findViewById<View>(R.id.optionSwitch)
        assertTrue(keepScreenOn())

        tap(switch)
        // One tap stores false and clears the flag at once.
        assertEquals(false, preferences.get<Boolean>("KEEP_SCREEN_AWAKE"))
        assertEquals(false, keepScreenOn())
        pauseAndResume()
        // The cleared flag survives pause and resume, and after a second tap it is set again.
        assertEquals(false, keepScreenOn())

        tap(switch)
        pauseAndResume()
        assertTrue(keepScreenOn())
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun lockedBackgroundUnlocksByAdDownloadsAndIsSelected() {
        val backgrounds = row(11).findViewById<RecyclerView>(R.id.recyclerView)
        // The list loads asynchronously, so the test waits for all 5 items before reading the
        // first four names.
        AppHost.idleUntil { backgrounds.adapter!!.itemCount == 5 }
        val names = (0 until 4).map { backgrounds.getChildAt(it).findViewById<TextView>(R.id.nameTextView).text.toString() }
        assertEquals(listOf("Basic", "Stage", "Aurora", "Neon city"), names)

        // The holder is looked up again on each call, because rows may be rebound while the list
        // updates.
        val neonCity = { backgrounds.findViewHolderForAdapterPosition(3)!!.itemView }
        // A row takes taps once its thumbnail has loaded and it offers the download.
        AppHost.idleUntil { neonCity().findViewById<View>(R.id.downloadImageView).isShown }
        tap(neonCity())
        watchAd()
        // Watching the ad records neon_city as PURCHASED in the stored JSON map.
        assertTrue(preferences.get<String>("BACKGROUND_PURCHASE_STATUS_MAP")!!.contains("\"neon_city\":{\"status\":\"PURCHASED\"}"))

        // The download started with the ad selects the background once it is done.
        AppHost.idleUntil { preferences.get<String>("SELECTED_BACKGROUND_TYPE_ID") == "neon_city" }
        assertEquals(View.VISIBLE, neonCity().findViewById<View>(R.id.selectedImageView).visibility)
        assertEquals(View.GONE, neonCity().findViewById<View>(R.id.downloadImageView).visibility)
        // The message is read from the toast's custom view.
        assertEquals("Background selected",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.messageTextView).text.toString())

        // What home applies when it shows again.
        val shown = GlobalScope.async { BackgroundType.loadType() }
        AppHost.idleUntil { shown.isCompleted }
        assertEquals("neon_city", runBlocking { shown.await() }.id)
    }

    @Test
    fun feedbackRowsStartRateShareAndContact() {
        // Rows 14 to 16 are tapped in order, and the activity each one starts is captured.
        val started = (14..16).map {
            tap(row(it))
            shadowOf(AppHost.app).nextStartedActivity
        }

        assertEquals("market://details?id=kr.co.valrarix.flashbomb", started[0].dataString)
        // Share and contact start a wrapper whose EXTRA_INTENT carries the real intent.
        val share = started[1].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Try "))
        val mail = started[2].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        // The mail has exactly one recipient, and its body includes the device model.
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(android.os.Build.MODEL))
    }
}
