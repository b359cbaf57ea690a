/*
 * Robolectric test that turn-on mode keeps the torch lit and its light view fully opaque while
 * playing, and that tapping the mode's icon again turns both off.
 */
package torrivo

import android.view.View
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
class TorrivoTurnOnFragmentTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    @Test
    fun theTorchStaysOnAndTheLightFadesInWhilePlaying() {
        val app = HomeApp()
        app.play(TorrivoType.TURN_ON)
        val light = app.page(4).requireView().findViewById<View>(R.id.lightOnVisualizeView)

        // An alpha of exactly 1f means the fade-in has finished, not merely begun.
        assertTrue(app.waitFor { app.torchOn() && light.alpha == 1f })
        // Steady: no toggling while playing.
        assertEquals(0, app.countTorchToggles(1000))
        assertTrue(app.torchOn())

        // A second tap on the playing mode's icon stops it, and the light fades back to 0f.
        app.tapIcon(TorrivoType.TURN_ON)
        assertTrue(app.waitFor { !app.torchOn() && light.alpha == 0f })
    }
}
