/*
 * Robolectric tests of the in-app review prompt, with RxJava's computation and io schedulers
 * replaced by one TestScheduler so the prompt's delay can be stepped by hand. openAppAndShowPrompt
 * seeds the open counter, launches with camera and microphone granted, and shows a
 * UserReviewDialogFragment directly. answer taps a button and returns the title shown next. The
 * tests read the review manager's reviewState after clock steps and check that rating opens the
 * store page and that an unhappy answer leads to a mail intent.
 */
package review

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserReviewTest {

    /**
     * One virtual clock serves both scheduler hooks, so advancing it moves any delay scheduled on
     * either scheduler.
     */
    private val clock = TestScheduler()
    private val preferences get() = FlashBombApp.instance.preferences

    @Before
    fun useTestClock() {
        // Installed in @Before, ahead of any launch. RxJavaPlugins.reset in @After restores the
        // real schedulers.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { clock }
    }

    @After
    fun resetClockAndStopTheApp() {
        RxJavaPlugins.reset()
        AppHost.stopServices()
    }

    /**
     * Advances virtual time, then drains the main looper so posted values arrive. The result is
     * reviewState's current value, which is null if nothing has been posted yet.
     */
    private fun afterSeconds(seconds: Long): Boolean? {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        AppHost.idle()
        return FlashBombApp.instance.reviewManager.reviewState.value
    }

    /** The app launched for the given time; returns the dialog shown on it. */
    private fun openAppAndShowPrompt(openCount: Int): UserReviewDialogFragment {
        // Stores one below the wanted count, so the launch below becomes open number openCount;
        // for openCount 3 the counter starts at 2.
        preferences.put("APP_OPEN_COUNT", openCount - 1)
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = AppHost.launch() as androidx.fragment.app.FragmentActivity
        return UserReviewDialogFragment().also {
            it.show(activity.supportFragmentManager, "review")
            AppHost.idle()
        }
    }

    private fun UserReviewDialogFragment.answer(button: Int): String {
        AppHost.click(dialog!!.findViewById<View>(button))
        // After a first answer the dialog stays up and swaps its title, so the returned text names
        // the follow-up step. If the dialog is gone, the nullable text becomes the string "null".
        return dialog?.findViewById<TextView>(R.id.titleTextView)?.text.toString()
    }

    @Test
    fun promptComesAMinuteIntoTheThirdOpenAndRatingOpensTheStore() {
        val dialog = openAppAndShowPrompt(openCount = 3)
        FlashBombApp.instance.reviewManager.requestReview()
        // 59 virtual seconds is still short of a minute. One more second crosses it, and
        // reviewState turns true.
        assertEquals(false, afterSeconds(59))
        assertEquals(true, afterSeconds(1))

        assertEquals(AppHost.app.getString(R.string.dialog_user_review_ask_rating_title), dialog.answer(R.id.positiveButton))
        dialog.answer(R.id.positiveButton)
        // No Play Store here, so Play's review sheet gives way to the store page.
        AppHost.idleUntil { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        assertEquals("market://details?id=kr.co.valrarix.flashbomb", shadowOf(AppHost.app).nextStartedActivity.dataString)
        assertEquals(true, preferences.get<Boolean>("HAS_REVIEW_COMPLETED"))
        assertEquals(false, dialog.isAdded)
    }

    @Test
    fun unhappyUserIsAskedToWriteAMail() {
        val dialog = openAppAndShowPrompt(openCount = 3)

        assertEquals(AppHost.app.getString(R.string.dialog_user_review_ask_feedback_title), dialog.answer(R.id.negativeButton))
        dialog.answer(R.id.positiveButton)
        // The started activity wraps the mail intent in EXTRA_INTENT, so the SENDTO intent is
        // unwrapped from it.
        val mail = shadowOf(AppHost.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(true, preferences.get<Boolean>("HAS_REVIEW_COMPLETED"))
    }

    @Test
    fun noPromptOnOtherOpensNorOnceReviewed() {
        // On the fourth open, ten virtual minutes pass without the prompt.
        openAppAndShowPrompt(openCount = 4)
        FlashBombApp.instance.reviewManager.requestReview()
        assertEquals(false, afterSeconds(600))

        // Once the review is marked completed, a retry raises no prompt, even after another ten
        // minutes.
        preferences.put("HAS_REVIEW_COMPLETED", true)
        FlashBombApp.instance.reviewManager.scheduleRetry()
        assertEquals(false, afterSeconds(600))
    }
}
