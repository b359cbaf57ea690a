/*
 * Robolectric test of the beat page. At the seek bar's starting period, the torch toggles a few
 * times in two seconds while the Lottie symbol runs through many frames. Dragging the bar to its
 * far end sets beatLevel to the bar's max and raises the toggle rate.
 */
package visualizer2

import android.view.MotionEvent
import android.widget.SeekBar
import com.airbnb.lottie.LottieAnimationView
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.HomeApp
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class BeatVisualizerFragmentTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    @Test
    fun theTorchFlashesAtTheSeekBarsPeriodAndTheSymbolTurns() {
        val app = HomeApp()
        app.play(TorrivoType.BEAT)
        val page = app.page(0).requireView()
        val symbol = page.findViewById<LottieAnimationView>(R.id.beatAnimationView)
        val seekBar = page.findViewById<SeekBar>(R.id.periodSeekBar)

        val frames = mutableSetOf<Int>()
        var slow = 0
        var last = app.torchOn()
        // The predicate always returns false, so waitFor runs the full 2000 ms while it samples
        // the symbol's frame and counts each change in torch state.
        app.waitFor(2000) {
            frames += symbol.frame
            if (app.torchOn() != last) slow++
            last = app.torchOn()
            false
        }
        // At the slow end the torch turns on and off about once a second.
        assertTrue("slow toggles: $slow", slow in 2..6)
        assertTrue("frames: ${frames.size}", frames.size > 10)

        // The user drags the seek bar, a finger high, to the fast end: the period follows.
        assertTrue(seekBar.height >= 40 * seekBar.resources.displayMetrics.density)
        app.touch(seekBar, MotionEvent.ACTION_DOWN, 10f)
        app.touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.width / 2f)
        app.touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.width.toFloat())
        app.touch(seekBar, MotionEvent.ACTION_UP, seekBar.width.toFloat())
        app.idle()
        assertEquals(seekBar.max, app.center.beatLevel.value)
        val fast = app.countTorchToggles(2000)
        // 12 changes in 2000 ms is at least three on and off cycles a second.
        assertTrue("fast toggles: $fast", fast >= 12)
    }
}
