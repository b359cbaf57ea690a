/*
 * Robolectric tests of app startup, each driven through AppHost, with the @After hook calling
 * AppHost.stopServices. With camera and microphone granted, a launch starts FlashBombService and
 * moves from the splash to the main destination. A splash run against an emptied remote config
 * resource shows a failure dialog whose confirm button finishes the activity and starts
 * MainActivity again. Launching without those grants lands on PermissionActivity, where a checkbox
 * list gates the confirm button and a hand-delivered permission result decides between opening
 * MainActivity and offering the app settings. Back on home, or on the permission screen, asks
 * through a ConfirmDialogFragment before finishing.
 */
package kr.co.valrarix.flashbomb.startup

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.CommonDialogFragment
import app.ui.ConfirmDialogFragment
import java.io.File
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.MainActivity
import kr.co.valrarix.flashbomb.service.FlashBombService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /**
     * Runs after each test, whether it passed or failed, so services started by one launch are
     * stopped before the next test.
     */
    @After
    fun stopTheApp() = AppHost.stopServices()

    private val app get() = AppHost.app

    /**
     * Both runtime permissions are granted on the shadow application before the launch. The cast
     * relies on that grant: without it the launch opens PermissionActivity, as
     * launchPermissionScreen shows.
     */
    private fun launchWithPermissions(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        return AppHost.launch() as MainActivity
    }

    private fun MainActivity.navHost() =
        supportFragmentManager.findFragmentById(R.id.hostFragment) as NavHostFragment

    /**
     * Returns the first attached fragment of type T, or null. The reified T lets filterIsInstance
     * check the runtime class.
     */
    private inline fun <reified T : DialogFragment> FragmentManager.shown(): T? =
        fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Looks the view up in the dialog window, not in the fragment view. The !! throws if the
     * dialog does not exist yet, which is why callers idle or wait for it first.
     */
    private fun DialogFragment.textView(id: Int) = dialog!!.findViewById<TextView>(id)

    @Test
    fun launchStartsTheServiceAndTheSplashOpensHome() {
        val activity = launchWithPermissions()

        // nextStartedService takes the first start queued on the shadow, so this checks that the
        // service was the first thing the launch started.
        assertEquals(FlashBombService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(View.GONE, activity.loadingLayout.visibility)
        AppHost.idleUntil { activity.navHost().navController.currentDestination?.id == R.id.main }
    }

    @Test
    fun splashWithoutRemoteConfigValuesShowsTheFailureDialogThatRestartsTheApp() {
        // The stub remote config is a classpath file, overwritten with an empty JSON object so the
        // splash finds none of its values. The finally block writes the saved text back so later
        // tests read the original values.
        val values = File(javaClass.classLoader!!.getResource("stubs/remote_config.json")!!.toURI())
        val saved = values.readText()
        values.writeText("{}")
        try {
            val activity = launchWithPermissions()
            val fragments = activity.navHost().childFragmentManager
            AppHost.idleUntil { fragments.shown<CommonDialogFragment>() != null }

            AppHost.click(fragments.shown<CommonDialogFragment>()!!.textView(R.id.confirmTextView))

            assertTrue(activity.isFinishing)
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            // The splash is still the current destination, so the app never reached main with the
            // values missing.
            assertEquals(R.id.splash, activity.navHost().navController.currentDestination?.id)
        } finally {
            values.writeText(saved)
        }
    }

    @Test
    fun backOnHomeAsksAndClosesTheApp() {
        val activity = launchWithPermissions()
        AppHost.idleUntil { activity.navHost().navController.currentDestination?.id == R.id.main }

        // On home, back opens a confirm dialog instead of finishing. Idling lets the dialog
        // transaction commit before the lookup.
        activity.onBackPressed()
        AppHost.idle()
        val dialog = activity.supportFragmentManager.shown<ConfirmDialogFragment>()!!
        // In this dialog the positive button carries the close-app label, so positive means leave.
        assertEquals(activity.getString(R.string.dialog_button_close_app), dialog.textView(R.id.positiveButton).text)
        AppHost.click(dialog.textView(R.id.positiveButton))

        assertTrue(activity.isFinishing)
    }

    /**
     * Launches without any grant, which routes the app to PermissionActivity. The assertion fails
     * the test here rather than at the cast.
     */
    private fun launchPermissionScreen(): PermissionActivity {
        val activity = AppHost.launch()
        assertTrue(activity is PermissionActivity)
        return activity as PermissionActivity
    }

    /**
     * Scans only the rows the RecyclerView has laid out as children and matches them on their
     * visible name text. first throws NoSuchElementException when no row has that name, so a
     * missing permission row fails the test.
     */
    private fun PermissionActivity.rowOf(name: Int): View {
        val list = findViewById<RecyclerView>(R.id.permissionRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> row.findViewById<TextView>(R.id.nameTextView)?.text == getString(name) }
    }

    @Test
    fun theGateListsTheRequiredPermissionsAndGrantingThemOpensTheApp() {
        val activity = launchPermissionScreen()
        val confirm = activity.findViewById<Button>(R.id.confirmButton)
        val camera = activity.rowOf(R.string.permission_camera_name).findViewById<CheckBox>(R.id.checkBox)
        // Called only for its lookup, which throws if the record-audio row is not listed.
        activity.rowOf(R.string.permission_record_name)
        // Confirm starts enabled. Unchecking the camera box disables it and checking the box again
        // restores it, so confirm depends on the camera box being checked.
        assertTrue(confirm.isEnabled)

        camera.performClick()
        assertFalse(confirm.isEnabled)
        camera.performClick()
        assertTrue(confirm.isEnabled)

        confirm.performClick()
        // Robolectric records the request instead of showing the system prompt. The test therefore
        // grants the same permissions on the shadow app and delivers the result itself, with
        // PERMISSION_GRANTED for each entry.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )

        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDeniedCameraSendsTheUserToTheAppSettings() {
        val activity = launchPermissionScreen()
        activity.findViewById<Button>(R.id.confirmButton).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // Every requested permission comes back denied. The confirm dialog that follows sends the
        // user to this app's details page in the system settings through its positive button.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        AppHost.idle()

        AppHost.click(activity.supportFragmentManager.shown<ConfirmDialogFragment>()!!.textView(R.id.positiveButton))

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun backOnThePermissionScreenAsksAndItsNegativeButtonClosesTheApp() {
        val activity = launchPermissionScreen()

        activity.onBackPressed()
        AppHost.idle()
        val dialog = activity.supportFragmentManager.shown<ConfirmDialogFragment>()!!
        // The expected title is dialog_title_sure_not_to_try_app formatted with app_name as its
        // argument.
        assertEquals(
            activity.getString(R.string.dialog_title_sure_not_to_try_app, activity.getString(R.string.app_name)),
            dialog.textView(R.id.titleTextView).text
        )
        // Here the negative button is the one that closes the app, unlike the home dialog, where
        // positive closes.
        AppHost.click(dialog.textView(R.id.negativeButton))

        assertTrue(activity.isFinishing)
    }
}
