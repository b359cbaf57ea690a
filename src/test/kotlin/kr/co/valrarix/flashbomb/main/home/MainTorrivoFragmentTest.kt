/*
 * Tests the home screen end to end through HomeApp. The tests cover the five visualizer pages and
 * their icon strip, round trips to settings, tapping and holding icons, the free-swipe limit and
 * how an ad or the daily pass lifts it, the mode-select dialog, full screen, the review bubble and
 * the tutorial. Each test builds its own HomeApp, which creates a service and launches
 * MainActivity; the @After hook destroys those services after every test. The assertions read view
 * visibility, the service's torrivoController state and the shadow camera's torch.
 */
package kr.co.valrarix.flashbomb.main.home

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kr.co.valrarix.basekit.ui.BaseBindingDialogFragment
import kr.co.valrarix.basekit.ui.BaseBindingFragment
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.setting.RewardedAdDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import sound.SoundVisualizerFragment
import shake.ShakeVisualizerFragment
import torrivo.TorrivoTurnOnFragment
import visualizer2.BeatVisualizerFragment
import visualizer3.TouchVisualizerFragment

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class MainTorrivoFragmentTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    /**
     * Drags by 60% of the pager's width, leftward for forward, then gives one second of
     * main-looper time for the page change to settle.
     */
    private fun HomeApp.swipe(forward: Boolean) {
        pager.beginFakeDrag()
        pager.fakeDragBy((if (forward) -0.6f else 0.6f) * pager.width)
        pager.endFakeDrag()
        idle(1000)
    }

    @Test
    fun homeShowsTheFivePagesAndTheNewMarks() {
        val app = HomeApp()
        assertEquals(5, app.pager.adapter!!.itemCount)
        assertTrue(app.view<View>(R.id.settingNewImageView).isShown)
        assertTrue(app.view<View>(R.id.bubbleView).isShown)

        // Each pair is a page's fragment class, in the order of TorrivoType.mainVisualizerList,
        // and a view that page must show. Tapping icon i must bring the pager to item i.
        val pages = listOf(
            BeatVisualizerFragment::class.java to R.id.beatAnimationView,
            TouchVisualizerFragment::class.java to R.id.singleVisualizeView,
            SoundVisualizerFragment::class.java to R.id.visualizeView,
            ShakeVisualizerFragment::class.java to R.id.visualizeView,
            TorrivoTurnOnFragment::class.java to R.id.lightOnVisualizeView
        )
        for ((index, page) in pages.withIndex()) {
            app.tapIcon(TorrivoType.mainVisualizerList[index])
            assertEquals(index, app.pager.currentItem)
            val fragment = app.page(index)
            assertEquals(page.first, fragment.javaClass)
            assertTrue(fragment.requireView().findViewById<View>(page.second).isShown)
        }

        // Once the user has checked the daily free use and opened the screen-mode list, the marks go.
        FlashBombApp.instance.preferences.put("DID_USER_CHECK_DAILY_FREE_USE", true)
        FlashBombApp.instance.preferences.put("DID_USER_OPENED_SCREEN_MODE_LIST", true)
        // The round trip through settings shows home again after both preferences are set, and the
        // two marks are then checked as hidden.
        app.view<View>(R.id.settingButton).performClick()
        app.idle(1000)
        app.activity.onBackPressed()
        app.idle(1000)
        assertEquals(R.id.main, app.navController.currentDestination?.id)
        assertFalse(app.view<View>(R.id.settingNewImageView).isShown)
        assertFalse(app.view<View>(R.id.bubbleView).isShown)
    }

    @Test
    fun thePagesStayInThePagerOverSettingsRoundTrips() {
        val app = HomeApp()
        // getDeclaredField only sees fields declared by the exact class given, so the caller names
        // the base class that declares mainScope.
        fun Any.mainScope(owner: Class<*>) = owner.getDeclaredField("mainScope").apply { isAccessible = true }.get(this) as CoroutineScope
        val homeScope = app.home.mainScope(BaseBindingFragment::class.java)
        // This needs the current page fragment to extend BaseBindingDialogFragment, or the field
        // lookup throws.
        val pageScope = app.page(app.pager.currentItem).mainScope(BaseBindingDialogFragment::class.java)
        repeat(3) {
            app.view<View>(R.id.settingButton).performClick()
            app.idle(1000)
            app.activity.onBackPressed()
            app.idle(1000)
        }
        // No page opened a window of its own over home, and each page is there once.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // A repeated tag would mean a page fragment was added again on a return to home.
        val tags = app.home.childFragmentManager.fragments.map { it.tag }
        assertEquals(tags.distinct(), tags)
        // The scopes of the views that are gone were cancelled with them.
        assertFalse(homeScope.isActive || pageScope.isActive)

        // After the round trips, the SHAKE icon must still move the pager to item 3 and show that
        // page's view.
        app.tapIcon(TorrivoType.SHAKE)
        assertEquals(3, app.pager.currentItem)
        assertTrue(app.page(3).requireView().findViewById<View>(R.id.visualizeView).isShown)
    }

    @Test
    fun tappingAnIconSelectsItsModeAndTappingItAgainPlaysOrStops() {
        val app = HomeApp()
        app.tapIcon(TorrivoType.SHAKE)
        assertEquals(TorrivoType.SHAKE, app.center.visualizerType)
        assertEquals(3, app.pager.currentItem)
        assertFalse(app.center.isRunning())
        // The selected icon is snapped to the middle of the strip.
        val icon = app.icon(TorrivoType.SHAKE)
        // The icon's centre must lie within 1 px of the strip's centre.
        assertEquals(app.strip.width / 2f, icon.x + icon.width / 2, 1f)

        // On the mode that is already selected, taps alternate between starting and stopping it.
        app.tapIcon(TorrivoType.SHAKE)
        assertTrue(app.center.isRunning())
        app.tapIcon(TorrivoType.SHAKE)
        assertFalse(app.center.isRunning())
    }

    @Test
    fun holdingTheStripStrobesUntilReleased() {
        val app = HomeApp()
        app.play(TorrivoType.TURN_ON)
        app.pressIcon(TorrivoType.TURN_ON)
        assertTrue(app.strip.isPressed)
        assertTrue(app.waitFor { app.center.fastestLive.value == true })
        // currentType uses the sydalio.TorrivoType enum, which is separate from the strip's
        // TorrivoType.
        assertEquals(sydalio.TorrivoType.FASTEST, app.center.currentType())
        // At least four torch changes must be seen in 500 ms of polling while the strip is held.
        assertTrue(app.countTorchToggles(500) >= 4)

        app.releaseIcon(TorrivoType.TURN_ON)
        app.idle()
        assertFalse(app.strip.isPressed)
        assertEquals(sydalio.TorrivoType.TURN_ON, app.center.currentType())
        assertEquals(false, app.center.fastestLive.value)
        assertTrue(app.center.isRunning())
        // After release, TURN_ON is still running, so the torch must come on and stay lit.
        assertTrue(app.waitFor { app.torchOn() })
    }

    @Test
    fun swipesPastTheFreeCountAreStoppedUntilAnAdOrTheDailyPass() {
        val app = HomeApp()
        val manager = FlashBombApp.instance.adBlockingManager
        // FREE_USE_SWIPE_COUNT is 10: ten swipes change the page, the eleventh is stopped.
        repeat(10) { app.swipe(forward = it % 2 == 0) }
        assertEquals(TorrivoType.SOUND, app.center.visualizerType)
        app.swipe(forward = true)
        // The blocked eleventh swipe leaves the pager on item 2, not item 3.
        assertEquals(2, app.pager.currentItem)
        assertEquals(TorrivoType.SOUND, app.center.visualizerType)

        // The offer's rewarded ad gives the free swipes again.
        val dialog = app.home.childFragmentManager.findFragmentByTag("SWIPE_AD_DIALOG") as RewardedAdDialog
        dialog.requireView().findViewById<TextView>(R.id.startAdTextView).performClick()
        assertTrue(app.waitFor(5000) { manager.blocked().value == false })
        app.swipe(forward = true)
        assertEquals(TorrivoType.SHAKE, app.center.visualizerType)

        // Used up again, swipes stay stopped until the daily pass lifts the limit.
        repeat(9) { app.swipe(forward = it % 2 == 1) }
        app.swipe(forward = true)
        assertEquals(TorrivoType.SOUND, app.center.visualizerType)
        // Recording as many ads as getAdNeedCount returns is what grants the daily pass that the
        // next swipe depends on.
        repeat(manager.getAdNeedCount()) { manager.recordAdWatched() }
        app.idle()
        app.swipe(forward = true)
        assertEquals(TorrivoType.SHAKE, app.center.visualizerType)
    }

    @Test
    fun theModeSelectDialogSetsTheMode() {
        val app = HomeApp()
        app.view<View>(R.id.defaultScreenButton).performClick()
        app.idle(1000)
        assertEquals(R.id.torrivoSelect, app.navController.currentDestination?.id)
        val dialog = app.activity.supportFragmentManager.findFragmentById(R.id.hostFragment)!!
            .childFragmentManager.fragments.filterIsInstance<TorrivoSelectDialog>().single()
        dialog.requireView().findViewById<View>(R.id.beatTorrivoPlateView).performClick()
        app.idle(1000)
        assertEquals(TorrivoType.BEAT, app.center.visualizerType)
        assertEquals(0, app.pager.currentItem)
        assertEquals(R.id.main, app.navController.currentDestination?.id)
    }

    @Test
    fun aModeChosenBySwipeOrInTheDialogWhilePlayingListensToItsInput() {
        val app = HomeApp()
        app.play(TorrivoType.SHAKE)
        // Swiping back from SHAKE to SOUND while playing must keep the controller running on the
        // new mode.
        app.swipe(forward = false)
        assertEquals(TorrivoType.SOUND, app.center.visualizerType)
        assertTrue(app.center.isRunning())
        app.loud = true
        assertTrue(app.waitFor(5000) { app.torchOn() })

        app.loud = false
        app.view<View>(R.id.defaultScreenButton).performClick()
        app.idle(1000)
        val dialog = app.activity.supportFragmentManager.findFragmentById(R.id.hostFragment)!!
            .childFragmentManager.fragments.filterIsInstance<TorrivoSelectDialog>().single()
        dialog.requireView().findViewById<View>(R.id.shakeTorrivoPlateView).performClick()
        app.idle(1000)
        assertEquals(TorrivoType.SHAKE, app.center.visualizerType)
        // The check compares against the torch state just before shaking, so a change either to on
        // or to off counts.
        val before = app.torchOn()
        assertTrue(app.shakeUntil { app.torchOn() != before })
    }

    @Test
    fun fullScreenSendsTouchesToThePageAndBackLeavesIt() {
        val app = HomeApp()
        app.play(TorrivoType.SINGLE)
        app.view<View>(R.id.fullScreenButton).performClick()
        app.idle(1000)
        // Entering full screen while playing sets the service's playingLiveData to true.
        assertEquals(true, app.service.playingLiveData.value)
        val touchArea = app.view<View>(R.id.fullScreenTouchDetectView)
        assertTrue(touchArea.isShown)
        // The brightness bar, upright, follows a finger drawn up along it.
        val brightness = app.view<View>(R.id.brightnessSeekBar)
        // The bar must be shown and at least 40 dp wide, going by the display density.
        assertTrue(brightness.isShown && brightness.width >= 40 * brightness.resources.displayMetrics.density)
        // The finger starts at the bar's bottom row and moves to its top, which must set the
        // window brightness to the maximum, 1f.
        app.touch(brightness, MotionEvent.ACTION_DOWN, y = brightness.height - 1f)
        app.touch(brightness, MotionEvent.ACTION_MOVE, y = brightness.height / 2f)
        app.touch(brightness, MotionEvent.ACTION_MOVE, y = 0f)
        app.touch(brightness, MotionEvent.ACTION_UP, y = 0f)
        assertEquals(1f, app.activity.window.attributes.screenBrightness)
        // The buttons and the icon strip have slid away.
        assertTrue(app.strip.translationY > 0)

        // A touch anywhere on the full screen is a beat on the TOUCH page.
        app.touch(touchArea, MotionEvent.ACTION_DOWN)
        app.touch(touchArea, MotionEvent.ACTION_UP)
        // The tap is at the centre of the touch area. A torch that lights within waitFor's default
        // 3 s shows the tap reached the TOUCH page.
        assertTrue(app.waitFor { app.torchOn() })

        app.activity.onBackPressed()
        app.idle(1000)
        // Back leaves full screen: playingLiveData goes false, the touch area hides and the strip
        // slides back to a translation of 0.
        assertEquals(false, app.service.playingLiveData.value)
        assertFalse(touchArea.isShown)
        assertEquals(0f, app.strip.translationY)
        assertEquals(R.id.main, app.navController.currentDestination?.id)
    }

    @Test
    fun theReviewBubbleShowsWhenAReviewIsDueAndOpensTheReviewDialog() {
        val app = HomeApp()
        val bubble = app.view<View>(R.id.bombyImageView)
        assertFalse(bubble.isShown)
        // postValue is delivered on the main looper, so the idle that follows is needed before the
        // bubble can show.
        FlashBombApp.instance.reviewManager.reviewState.postValue(true)
        app.idle()
        assertTrue(bubble.isShown)
        (bubble.parent as View).performClick()
        app.idle(1000)
        assertFalse(bubble.isShown)
        // The review dialog is looked up by its class's simple name, used as its tag in home's
        // child fragment manager.
        assertNotNull(app.home.childFragmentManager.findFragmentByTag(review.UserReviewDialogFragment::class.java.simpleName))
    }

    @Test
    fun tutorialsShowUntilTheUserPlaysAndThenStrobes() {
        val app = HomeApp()
        val tutorial = app.view<android.view.ViewGroup>(R.id.tutorialLayout)
        assertTrue(tutorial.isShown)
        // The oval is over the current icon and the bubble above it.
        fun bounds(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }
            .let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
        val icon = bounds(app.icon(TorrivoType.SOUND))
        val oval = bounds(tutorial.findViewById(R.id.guideOvalPunchingView))
        val bubble = bounds(tutorial.findViewById(R.id.guideSpeechBubble))
        assertTrue("$oval in $icon", !oval.isEmpty && icon.contains(oval.centerX(), oval.centerY()))
        assertTrue("$bubble above $oval", !bubble.isEmpty && bubble.bottom <= oval.top)
        // The bubble must be centred over the oval to within 1 px.
        assertEquals(oval.centerX().toFloat(), bubble.centerX().toFloat(), 1f)
        val first = tutorial.getChildAt(0)

        app.play(TorrivoType.SOUND)
        assertTrue(tutorial.isShown)
        // Playing replaces the tutorial's first child with another view, while the tutorial stays
        // shown.
        assertTrue(tutorial.getChildAt(0) !== first)

        app.pressIcon(TorrivoType.SOUND)
        assertTrue(app.waitFor { app.center.fastestLive.value == true })
        app.releaseIcon(TorrivoType.SOUND)
        app.idle()
        // After one hold that sets fastestLive and a release, the tutorial hides and is left with
        // no children.
        assertFalse(tutorial.isShown)
        assertNull(tutorial.getChildAt(0))
    }
}
