/*
 * Robolectric tests of the screen-mode page, driven through the ScreenModeApp harness. The private
 * start extension builds a mode record, navigates to the screen-mode destination with it, runs the
 * app, and returns the FpsGlView of the page's only child fragment. The first test checks that the
 * mode takes the torch over from the running torch mode and that back returns it. The second test
 * plays a tone to each mode in turn and checks that the value the mode reads from the sound rises.
 */
package kr.co.valrarix.flashbomb.main.screenmode

import android.os.Bundle
import android.view.View
import app.render.FpsGlView
import app.screenmode.ScreenModeSource
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenShaderInfo
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.ToggleState
import ui.bar.BarElement

@RunWith(RobolectricTestRunner::class)
class ScreenModeFragmentTest {

    /**
     * Stopping the services after each test means no service from one test carries into the next.
     */
    @After
    fun stopTheApp() = AppHost.stopServices()

    // What the preview's start does for the mode with this id.
    private fun ScreenModeApp.start(id: String): View {
        // The id is used as the record's id and under the "default" key, and it builds both asset
        // paths: campfire gives screenmode/campfire/thumbnail.png and
        // screenmode/campfire/preview.mp4.
        val mode = ScreenModeInfoDto(
            id, mapOf("default" to id), ScreenShaderInfo(ScreenModeSource.EMBEDDED), 1,
            "screenmode/$id/thumbnail.png", "screenmode/$id/preview.mp4", ToggleState.ACTIVE, 0, 0
        )
        // The record travels under KEY_SCREEN_MODE_INFO, the key the preview test reads back from
        // the stamps dialog.
        navController.navigate(R.id.screenmode, Bundle().apply { putParcelable("KEY_SCREEN_MODE_INFO", mode) })
        run(500)
        // single() fails the test unless the page holds exactly one child fragment.
        return shown<ScreenModeFragment>().childFragmentManager.fragments.single().requireView()
            .findViewById<FpsGlView>(R.id.visualizeView)
            // As the GL surface does once it has a size (Robolectric has no GL surface).
            .apply { setViewportSize(width, height) }
    }

    @Test
    fun theModeRunsWithTheTorchOffAndBackLeavesAndGivesTheTorchBack() {
        val app = ScreenModeApp(dailyPass = true)
        val center = app.service.torrivoController
        // The torch is put in steady TURN_ON mode first, so the test can check that the mode takes
        // it over and later hands it back.
        center.setVisualizerType(TorrivoType.TURN_ON)
        center.setTorrivoStartStatus(true)
        app.run(500)
        assertTrue(app.torchOn())

        app.start("campfire")
        // This is fetched after start so that the same torch object can be checked again after
        // back.
        val torch = app.service.torchProvider.get(false)!!
        assertFalse(app.torchOn() || torch.isEnabled)
        // The controller switches to the mode's own type and keeps playing, while both torch
        // checks above stay off.
        assertEquals(TorrivoType.CAMPFIRE, center.visualizerType)
        assertTrue(center.isRunning() && app.service.playingLiveData.value == true)

        app.activity.onBackPressed()
        app.run(500)
        assertNotEquals(R.id.screenmode, app.navController.currentDestination!!.id)
        assertTrue(torch.isEnabled)
        assertFalse(center.isRunning() || app.service.playingLiveData.value == true)
    }

    /**
     * getDeclaredField looks only at the view's runtime class, so each measured field must be
     * declared there and not inherited.
     */
    private fun View.field(name: String): Any? =
        javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(this)

    // What each mode works out from the sound: bar levels, or the speed its colours and ball turn.
    private val measures: Map<String, (View) -> Float> = mapOf(
        "campfire" to ::highestBar, "fountain" to ::highestBar, "neon_bar" to ::highestBar,
        "gradient_wave" to ::highestBar,
        "disco" to { view -> view.field("spreadSpeed") as Float },
        "disco_ball" to { view -> view.field("spinSpeed") as Float },
    )

    /**
     * This is the largest advance(0) among the view's bars. An empty array would make maxOf throw.
     */
    private fun highestBar(view: View) = (view.field("bars") as Array<*>).maxOf { (it as BarElement).advance(0) }

    @Test
    fun eachModeWorksOutWhatItShowsFromTheTone() {
        val app = ScreenModeApp(dailyPass = true)
        // One app runs all six modes in turn. Each pass ends with back and a short run, so the
        // next start navigates from outside the page.
        measures.forEach { (id, measure) ->
            val view = app.start(id)
            app.run(1500)
            // The baseline is read after 1500 ms without tone.
            val quiet = measure(view)
            app.tone = true
            app.runUntil { measure(view) > quiet + 0.05f }
            // The assertion repeats the runUntil condition, and its message shows the id with the
            // before and after values.
            assertTrue("$id: $quiet -> ${measure(view)}", measure(view) > quiet + 0.05f)
            // The tone is switched off before leaving, so the next mode's baseline is measured in
            // silence.
            app.tone = false
            app.activity.onBackPressed()
            app.run(300)
        }
    }
}
