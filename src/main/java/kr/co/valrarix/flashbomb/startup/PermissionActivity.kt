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
import app.permission2.AppSettingsOpener
import app.permission2.Permission
import app.ui.ConfirmDialogFragment
import j9.b_2
import kr.co.valrarix.basekit.ui.BaseActivity
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.MainActivity

class PermissionActivity: BaseActivity() {
    private val loadingText by lazy {
        getString(R.string.currently_loading)
    }

    override fun getLoadingText(): String {
        return loadingText
    }

    private lateinit var binding: PermissionBinding

    override fun createContentView(parent: ViewGroup): View {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.permission_activity, parent, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Back press does not call super, so it never closes the screen directly. It shows a dialog
     * whose negative button ends the whole task.
     */
    override fun onBackPressed() {
        showPermissionDialog(
            ScreenName.PERMISSION_CLOSING_DIALOG,
            R.string.dialog_title_sure_not_to_try_app,
            R.string.dialog_button_back_to_set_permission
        )
    }

    private var startTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Computed once per onCreate. Every confirm-button update treats this set as already
        // granted, alongside the adapter's current selection.
        val initialPermissions = Permission.allPermissions()
            .filter {
                PermissionChecker.hasPermission(this, it.permission)
            }
            .map {
                it.permission
            }
            .toSet()

        val permissionRecyclerView = binding.permissionRecyclerView

        val adapter = PermissionListAdapter(
            this,
            initialPermissions
        ) {
            // Runs on each selection change. It re-checks enablement and rebinds the click
            // listener so the request uses the latest selection.
            updateConfirmButton(binding.confirmButton, initialPermissions, it)
        }

        // Sets the button state for the initial selection before any change callback fires.
        updateConfirmButton(binding.confirmButton, initialPermissions, adapter.selectedPermissions)

        permissionRecyclerView.adapter = adapter

        // PERMISSION_GRANTED reports its DURATION from this moment on the monotonic clock. For
        // example, shown at 10000 ms and granted at 14500 ms gives 4500.
        startTime = SystemClock.elapsedRealtime()

        AnalyticsLogger.logEvent(
            AnalyticsEvent.SCREEN_SHOW.key,
            PermissionScreenLogger
        )
    }

    private object PermissionScreenLogger: (b_2) -> Unit {
        override fun invoke(params: b_2) {
            logScreenShow(params)
        }

        private fun logScreenShow(params: b_2) {
            params.c(ParamKey.SCREEN_NAME.key, ScreenName.PERMISSION.key)
        }
    }

    private fun areAllPermissionsGranted(
        grantedPermissions: Set<String>,
        selectedPermissions: Set<String>
    ): Boolean {
        val requiredPermissions = Permission.requiredPermissions()

        // A required permission counts if it was granted at creation or is selected now. An empty
        // required list makes all() true, so the button is enabled.
        return requiredPermissions.all {
            grantedPermissions.contains(it.permission) || selectedPermissions.contains(it.permission)
        }
    }

    private fun updateConfirmButton(
        button: Button,
        grantedPermissions: Set<String>,
        selectedPermissions: Set<String>
    ) {
        button.isEnabled = areAllPermissionsGranted(grantedPermissions, selectedPermissions)
        // This replaces any earlier listener, so only the listener from the latest update stays
        // attached.
        button.setOnClickListener {
            permissionHelper.requestPermissions(selectedPermissions.toTypedArray()) { deniedPermissions ->
                val requiredPermissionsDenied: Set<String> = deniedPermissions
                    .filter {
                        Permission.requiredPermissionStrings().contains(it)
                    }
                    .toSet()
                if (requiredPermissionsDenied.isNotEmpty()) {
                    // The settings dialog is shown when any denied required permission is still
                    // not granted according to permissionHelper. Otherwise the confirm-refusal
                    // dialog is shown.
                    if (requiredPermissionsDenied.hasUngrantedPermissionOf()) {
                        showPermissionDialog(
                            ScreenName.PERMISSION_DENIED_DIALOG,
                            R.string.dialog_title_set_permission_at_settings,
                            R.string.dialog_button_go_to_setting,
                            onClickPositive = {
                                AppSettingsOpener.moveToPermissionSettings(button.context)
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
                    AnalyticsLogger.logEvent(AnalyticsEvent.PERMISSION_GRANTED.key) {
                        b(ParamKey.DURATION.key, SystemClock.elapsedRealtime() - startTime)
                    }
                    startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
            }
        }
    }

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
                    // The title resource is formatted with the app name as its argument.
                    getString(this, getString(R.string.app_name))
                },
                positiveText = positiveResId?.run(this@PermissionActivity::getString),
                negativeText = getString(R.string.dialog_button_still_close_app),
                onClickNegative = {
                    finishAffinity()
                },
                onClickPositive = onClickPositive
            )
        ).show(supportFragmentManager, ConfirmDialogFragment::class.java.simpleName)
    }
}
