/*
 * Robolectric test that the sound page's lasers and the torch stay idle in silence and react once
 * HomeApp's loud flag is set. The view's private lasers list is read through reflection to count
 * them.
 */
package sound

import android.view.View
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.HomeApp
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SoundVisualizerFragmentTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    @Test
    fun aLoudSoundRaisesTheLasersAndFlashes() {
        val app = HomeApp()
        app.play(TorrivoType.SOUND)
        val laserView = app.page(2).requireView().findViewById<View>(R.id.visualizeView)
        val lasers = laserView.javaClass.getDeclaredField("lasers").apply { isAccessible = true }
        fun laserCount() = (lasers.get(laserView) as List<*>).size

        // Silence raises nothing.
        assertFalse(app.waitFor(1500) { laserCount() > 0 || app.torchOn() })

        // Each condition below then gets up to 5000 ms, the laser count first and the torch after
        // it.
        app.loud = true
        assertTrue(app.waitFor(5000) { laserCount() > 0 })
        assertTrue(app.waitFor(5000) { app.torchOn() })
    }
}
