/*
 * Robolectric tests of the preview dialog that ScreenModeApp.openPreview(1) opens for the Disco
 * mode. Without the pass, the dialog shows watch-ad texts and its start button leads to the daily
 * ad-free stamp dialog, which carries the same mode record. With the pass, it shows start texts
 * and opens the screen-mode page at once with a disco visualizer child. The first test also checks
 * that the dialog's clip player loops the mode's preview asset.
 */
package kr.co.valrarix.flashbomb.main.screenmode

import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import disco2.DiscoVisualizerFragment
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.getParcelableCompat

@RunWith(RobolectricTestRunner::class)
class ScreenModePreviewDialogTest {

    /**
     * Services are stopped after each test, as in the other screen-mode tests.
     */
    @After
    fun stopTheApp() = AppHost.stopServices()

    /**
     * Reads a dialog TextView's text. A missing id makes findViewById return null, and the test
     * fails there.
     */
    private fun android.app.Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun withoutThePassStartLeadsToTheAdFreeStampsWithTheMode() {
        // No dailyPass is given, which is the without-the-pass case this test covers.
        val app = ScreenModeApp()
        val preview = app.openPreview(1)
        // The name, the clip, the text and the button are laid out at a size a user sees.
        for (id in listOf(R.id.descriptionTextView, R.id.videoPlayerView, R.id.titleTextView, R.id.startButton)) {
            // Each view must be laid out at least 100 pixels wide, not left collapsed at zero.
            assertTrue(preview.findViewById<View>(id).width >= 100)
        }
        assertEquals("Disco", preview.text(R.id.descriptionTextView))
        assertEquals(app.activity.getString(R.string.dialog_screen_mode_preview_watch_ad_desc), preview.text(R.id.titleTextView))
        assertEquals(app.activity.getString(R.string.dialog_screen_mode_preview_watch_ad_button), preview.text(R.id.startButton))
        val player = preview.findViewById<PlayerView>(R.id.videoPlayerView).player!!
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertEquals("asset:///screenmode/disco/preview.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())

        AppHost.click(preview.findViewById(R.id.startButton))
        app.run(500)
        val stamps = app.shown<DailyAdFreeStampDialogFragment>()
        // The stamps dialog must receive the previewed mode's record, with id disco, under the
        // same key used to open the page.
        assertEquals("disco", stamps.arguments.getParcelableCompat("KEY_SCREEN_MODE_INFO", ScreenModeInfoDto::class.java)!!.id)
    }

    @Test
    fun withThePassStartOpensTheModeAtOnce() {
        val app = ScreenModeApp(dailyPass = true)
        val preview = app.openPreview(1)
        assertEquals(app.activity.getString(R.string.dialog_screen_mode_preview_start_desc), preview.text(R.id.titleTextView))
        assertEquals(app.activity.getString(R.string.dialog_screen_mode_preview_start_button), preview.text(R.id.startButton))

        AppHost.click(preview.findViewById(R.id.startButton))
        app.run(500)
        // The only child being a DiscoVisualizerFragment shows that the disco mode opened without
        // the ad step.
        assertTrue(app.shown<ScreenModeFragment>().childFragmentManager.fragments.single() is DiscoVisualizerFragment)
    }
}
