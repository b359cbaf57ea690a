/*
 * Checks that GlSampleActivity, once Robolectric takes it through create, start and resume, has a
 * GlSampleView as the first child of its content frame, and that this view is shown.
 */
package kr.co.valrarix.flashbomb.gles.sample

import android.view.ViewGroup
import glview.GlSampleView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlSampleActivityTest {

    @Test
    fun startedItShowsTheSampleGlView() {
        val activity = Robolectric.buildActivity(GlSampleActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(content is GlSampleView && content.isShown)
    }
}
