/*
 * Shows the supported permissions in a list and lets the user pick which ones to request. The
 * confirm button is enabled only while every required permission is either already granted or
 * selected. A click requests the selected permissions. If none of the required ones are denied, it
 * logs how long the screen was open and opens the main screen. Otherwise it shows a dialog. Back
 * presses and the dialogs' negative button close the app instead of returning anywhere.
 */
package kr.co.valrarix.flashbomb.startup

import analytics.AnalyticsEvent
import analytics.AnalyticsLogger
import analytics.ParamKey
import analytics.ScreenName
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import app.binding.PermissionBinding
import app.permission.PermissionChecker
import app.permission.ui.PermissionListAdapter
import app.permission.AppSettingsOpener
import app.permission.Permission
import app.ui.ConfirmDialogFragment
import com.google.firebase.analytics.ktx.ParametersBuilder
import kr.co.valrarix.basekit.ui.BaseActivity
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.MainActivity

class PermissionActivity: BaseActivity() {
    /**
     * Resolved on first access rather than at construction, because string resources are not
     * usable before the activity is attached.
     */
    override val loadingText by lazy {
        getString(R.string.currently_loading)
    }

    private lateinit var binding: PermissionBinding

    override fun createContentView(parent: ViewGroup): View {
        // Inflated without attaching to the parent; the returned root is left for the caller to
        // place.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.permission_activity, parent, false)
        // Lets LiveData-backed expressions in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Super is never called, so the activity does not finish here. It closes only through the
     * dialog's negative button.
     */
    override fun onBackPressed() {
        showPermissionDialog(
            ScreenName.PERMISSION_CLOSING_DIALOG,
            R.string.dialog_title_sure_not_to_try_app,
            R.string.dialog_button_back_to_set_permission
        )
    }

    /**
     * Monotonic millisecond timestamp set at the end of onCreate. It is the base for the DURATION
     * parameter logged on success.
     */
    private var startTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Snapshot of the permission strings granted when the screen is created. It is passed
        // unchanged to the adapter and to every button update and is never refreshed.
        val initialPermissions = Permission.supportedPermission
            .filter {
                PermissionChecker.hasPermission(this, it.permissionString)
            }
            .map {
                it.permissionString
            }
            .toSet()

        val permissionRecyclerView = binding.permissionRecyclerView

        // The trailing lambda receives the adapter's current selection, so each change
        // re-evaluates the button state and its click action.
        val adapter = PermissionListAdapter(
            this,
            initialPermissions
        ) {
            updateConfirmButton(binding.confirmButton, initialPermissions, it)
        }

        // Sets the button state before the user has touched the list.
        updateConfirmButton(binding.confirmButton, initialPermissions, adapter.selectedPermissions)

        permissionRecyclerView.adapter = adapter

        startTime = SystemClock.elapsedRealtime()

        AnalyticsLogger.logEvent(
            AnalyticsEvent.SCREEN_SHOW.toKey(),
            PermissionScreenLogger
        )
    }

    private object PermissionScreenLogger: (ParametersBuilder) -> Unit {
        override fun invoke(params: ParametersBuilder) {
            logScreenShow(params)
        }

        private fun logScreenShow(params: ParametersBuilder) {
            params.param(ParamKey.SCREEN_NAME.toKey(), ScreenName.PERMISSION.toKey())
        }
    }

    /**
     * Example: required A and B, with A granted and B selected, gives true. If B is neither
     * granted nor selected, it gives false. An empty required list gives true.
     */
    private fun areAllPermissionsGranted(
        grantedPermissions: Set<String>,
        selectedPermissions: Set<String>
    ): Boolean {
        val requiredPermissions = Permission.requiredList

        return requiredPermissions.all {
            grantedPermissions.contains(it.permissionString) || selectedPermissions.contains(it.permissionString)
        }
    }

    private fun updateConfirmButton(
        button: Button,
        grantedPermissions: Set<String>,
        selectedPermissions: Set<String>
    ) {
        button.isEnabled = areAllPermissionsGranted(grantedPermissions, selectedPermissions)
        // Each call replaces the previous listener, so a click requests the selection from the
        // most recent update. Granted permissions that are not selected are not requested again.
        button.setOnClickListener {
            permissionHelper.requestWithCallback(selectedPermissions.toTypedArray()) { deniedPermissions ->
                val requiredPermissionsDenied: Set<String> = deniedPermissions
                    .filter {
                        // Denials of optional permissions are ignored and do not block moving on.
                        Permission.requiredStringSet.contains(it)
                    }
                    .toSet()
                if (requiredPermissionsDenied.isNotEmpty()) {
                    // The settings dialog is shown only if permissionHelper still reports one of
                    // the denied required permissions as not granted. Otherwise a dialog offers a
                    // return to the selection.
                    if (requiredPermissionsDenied.hasUngrantedPermissionOf()) {
                        showPermissionDialog(
                            ScreenName.PERMISSION_DENIED_DIALOG,
                            R.string.dialog_title_set_permission_at_settings,
                            R.string.dialog_button_go_to_setting,
                            onClickPositive = {
                                AppSettingsOpener.openSettings(button.context)
                            }
                        )
                    } else {
                        showPermissionDialog(
                            ScreenName.PERMISSION_DENIED_EVER_DIALOG,
                            R.string.dialog_title_sure_to_refuse_permission,
                            R.string.dialog_button_back_to_set_permission
                        )
                    }
                } else {
                    AnalyticsLogger.logEvent(AnalyticsEvent.PERMISSION_GRANTED.toKey()) {
                        // Elapsed milliseconds between onCreate and the successful request.
                        param(ParamKey.DURATION.toKey(), SystemClock.elapsedRealtime() - startTime)
                    }
                    // CLEAR_TOP removes activities above an existing MainActivity. This activity
                    // is not finished here.
                    startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
            }
        }
    }

    /**
     * Returns true as soon as one element is reported not granted. An empty set gives false.
     */
    private fun Set<String>.hasUngrantedPermissionOf(): Boolean {
        return any {
            !permissionHelper.isGranted(it)
        }
    }

    private fun showPermissionDialog(
        screenName: ScreenName,
        titleResId: Int?,
        positiveResId: Int? = null,
        onClickPositive: (() -> Unit)? = null
    ) {
        ConfirmDialogFragment(
            ConfirmDialogFragment.Data(
                screenName = screenName,
                title = titleResId?.run {
                    // The title resource is used as a format string with the app name as its
                    // argument.
                    getString(this, getString(R.string.app_name))
                },
                positiveButtonText = positiveResId?.run(this@PermissionActivity::getString),
                negativeButtonText = getString(R.string.dialog_button_still_close_app),
                onClickNegative = {
                    finishAffinity()
                },
                onClickPositive = onClickPositive
            )
        ).show(supportFragmentManager, ConfirmDialogFragment::class.java.simpleName)
    }
}
