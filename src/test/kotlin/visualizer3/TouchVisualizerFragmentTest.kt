/*
 * Robolectric test of the single-tap page. While not playing, a tap does nothing. While playing, a
 * tap sets a positive touch time, lights the torch once and raises the view's private loud flag;
 * afterwards the torch goes off, the touch time returns to -1 and the flag clears.
 */
package visualizer3

import android.view.MotionEvent
import android.view.View
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.HomeApp
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class TouchVisualizerFragmentTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    @Test
    fun aTapFlashesTheTorchOnceWhilePlaying() {
        val app = HomeApp()
        app.tapIcon(TorrivoType.SINGLE)
        val touchView = app.page(1).requireView().findViewById<View>(R.id.singleVisualizeView)
        // loud is a private field of the view, read through reflection.
        val loud = touchView.javaClass.getDeclaredField("loud").apply { isAccessible = true }

        // Not playing: a tap is no beat.
        app.touch(touchView, MotionEvent.ACTION_DOWN)
        app.touch(touchView, MotionEvent.ACTION_UP)
        // 500 ms without the torch counts as no response to the tap.
        assertFalse(app.waitFor(500) { app.torchOn() })

        // From here the page is playing, so the same down and up pair counts as a beat.
        app.tapIcon(TorrivoType.SINGLE)
        app.touch(touchView, MotionEvent.ACTION_DOWN)
        app.touch(touchView, MotionEvent.ACTION_UP)
        assertTrue(app.center.touchTimeFlow().value!! > 0)
        assertTrue(app.waitFor { app.torchOn() })
        assertTrue(app.waitFor { loud.getBoolean(touchView) })
        // One flash: the torch goes off, the beat ends, and the bars calm down again.
        assertTrue(app.waitFor { !app.torchOn() })
        // -1 marks that no beat is in progress once the flash has ended.
        assertEquals(-1, app.center.touchTimeFlow().value)
        assertTrue(app.waitFor { !loud.getBoolean(touchView) })
    }
}
