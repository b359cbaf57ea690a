/*
 * Runs the daily ad-free stamp flow through ScreenModeApp. Starting the first mode's preview
 * without a pass opens the stamp dialog, and each watched ad adds a stamp. After the last ad, the
 * app navigates to screen mode with a campfire visualizer and stores an expiry one day ahead.
 * Afterwards, the preview of row 2 shows the plain start label.
 */
package kr.co.valrarix.flashbomb.main.screenmode

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import campfire.CampfireVisualizerFragment
import java.util.concurrent.TimeUnit
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyAdFreeStampDialogFragmentTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    @Test
    fun eachWatchedAdAddsAStampAndTheLastOpensTheModeWithAOneDayPass() {
        val app = ScreenModeApp()
        AppHost.click(app.openPreview(0).findViewById(R.id.startButton))
        app.run(500)
        val dialog = app.shown<DailyAdFreeStampDialogFragment>().requireDialog()
        val need = FlashBombApp.instance.adBlockingManager.getAdNeedCount()
        val ads = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // The dialog lists one row for each ad that getAdNeedCount says is needed.
        assertEquals(need, ads.adapter!!.itemCount)
        fun showsStamps(watched: Int) = dialog.findViewById<TextView>(R.id.messageTextView).text
            .contains(app.activity.getString(R.string.format_ad_free_stamp, watched, need))
        assertTrue(showsStamps(0))
        for (watched in 1..need) {
            AppHost.click(ads.getChildAt(watched - 1).findViewById(R.id.showAdTextView))
            // The stamp text is checked after every ad but the last; after the last ad the test
            // waits for screen mode instead.
            if (watched < need) assertTrue(app.runUntil { showsStamps(watched) })
        }

        assertTrue(app.runUntil { app.navController.currentDestination?.id == R.id.screenmode })
        app.run(300)
        assertTrue(app.shown<ScreenModeFragment>().childFragmentManager.fragments.single() is CampfireVisualizerFragment)
        val expiry = app.application.getSharedPreferences("default", Context.MODE_PRIVATE).getLong("DAILY_USE_EXPIRE_DATE", 0)
        // The stored expiry must be within 60 s of now plus 24 hours.
        assertEquals((System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)).toDouble(), expiry.toDouble(), 60_000.0)
        app.activity.onBackPressed()
        app.run(500)
        assertEquals(
            app.activity.getString(R.string.dialog_screen_mode_preview_start_button),
            app.openPreview(2).findViewById<TextView>(R.id.startButton).text.toString()
        )
    }
}
