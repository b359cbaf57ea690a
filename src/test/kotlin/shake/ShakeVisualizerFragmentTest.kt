/*
 * Robolectric test that, with shake mode playing, moving the phone makes the torch come on and the
 * head of the visualizer's first trail move. The trail points are private to the view, so they are
 * read through reflection on its trails and renderPoints fields.
 */
package shake

import android.graphics.PointF
import android.view.View
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.HomeApp
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ShakeVisualizerFragmentTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    @Test
    fun movingThePhoneDrawsTrailsAndFlashes() {
        val app = HomeApp()
        app.play(TorrivoType.SHAKE)
        val shakeView = app.page(3).requireView().findViewById<View>(R.id.visualizeView)
        // Reflection ties this test to the field names; renaming a field fails the test at run
        // time, not at compile time.
        val trails = shakeView.javaClass.getDeclaredField("trails").apply { isAccessible = true }
        // The newest point of the first trail, on the screen.
        fun head(): PointF? {
            val trail = (trails.get(shakeView) as List<*>).first()!!
            val points = trail.javaClass.getDeclaredField("renderPoints").apply { isAccessible = true }
            return (points.get(trail) as List<*>?)?.first() as PointF?
        }
        app.waitFor { head() != null }
        // The head is copied, since the point object may be updated in place.
        val start = head()!!.let { PointF(it.x, it.y) }

        // The torch need not be on when the head moves; once it has been seen on, flashed stays
        // true.
        var flashed = false
        assertTrue(app.shakeUntil {
            flashed = flashed || app.torchOn()
            flashed && head()!!.let { it.x != start.x || it.y != start.y }
        })
    }
}
