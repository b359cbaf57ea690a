/*
 * Runs the settings screen, made up of a list driven by SettingListAdapter, a banner ad and a
 * bound FlashBombService. The service's controller receives sensitivity changes, and the list's
 * purchase adapter is bound and unbound along with the service. Rewarded ads requested from the
 * list go through SettingAdLauncher, which opens RewardedAdDialog and turns load failures into a
 * reported error and an error dialog. Leaving by the close button or by back press first records
 * an exit timestamp in preferences and then navigates up.
 */
package kr.co.valrarix.flashbomb.setting

import android.content.Context
import android.os.Bundle
import analytics.ScreenName
import analytics.ScreenTracker
import navigation.findNavController
import navigation.BackPressHandler
import kr.co.valrarix.basekit.ui.ServiceBoundComponent
import app.binding.SettingFragmentBinding
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import app.ui.ErrorDialogFragment
import kr.co.valrarix.basekit.ui.WindowFlagsHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.service.FlashBombService
import settinglist.ActivityProvider
import settinglist.SettingListAdapter
import app.support.ErrorReporter
import app.support.setDebouncedClickListener
import java.util.Date

class SettingFragment : ServiceBoundComponent<SettingFragmentBinding, FlashBombService>(), BackPressHandler, ScreenTracker {

    override val layoutId = R.layout.setting_fragment

    override val currentScreen = ScreenName.SETTING
    override var screenStartTime: Long? = null

    private lateinit var settingAdapter: SettingListAdapter
    /**
     * Holds an ad failure until it can be shown. It stays here when the fragment is not added at
     * that moment, and onAttach tries to show it again.
     */
    private var pendingError: Throwable? = null

    private val activityProvider = object : ActivityProvider {
        override fun host(): WindowFlagsHost? {
            return activity as? WindowFlagsHost
        }
    }

    // The screen events are logged from onResume and onDestroy below, so only the service side
    // follows the view here.
    override fun onViewResume() {
        super<ServiceBoundComponent>.onViewResume()
    }

    override fun onViewPause() {
        super<ServiceBoundComponent>.onViewPause()
    }

    override fun onResume() {
        super.onResume()
        logScreenShow()
        // Sets the daily-free-use check flag again on every resume.
        FlashBombApp.instance.preferences.put("DID_USER_CHECK_DAILY_FREE_USE", true)
    }

    override fun onBindingCreated(binding: SettingFragmentBinding, savedInstanceState: Bundle?) {
        super.onBindingCreated(binding, savedInstanceState)
        // The banner ad is loaded with a default request as soon as the binding exists.
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
    }

    override fun setupViews() {
        super.setupViews()

        settingAdapter = SettingListAdapter(
            context = requireContext(),
            activityProvider = activityProvider,
            glideRequestManager = Glide.with(this),
            purchaseHandler = SettingAdLauncher()
        ).apply {
            // Forwards the new value to the subject keyed by the level's type. Nothing happens
            // when no service is bound or when no subject exists for that type.
            onSensitivityChanged = { level, value ->
                getService()?.torrivoController?.levelSubjects?.get(level.levelType)?.onNext(value)
            }
        }

        binding.settingRecyclerView.adapter = settingAdapter
        binding.closeButton.setDebouncedClickListener {

            FlashBombApp.instance.preferences.put("SETTING_EXIT_TIMESTAMP", Date().time)

            findNavController().navigateUp()
        }
    }

    /**
     * settingAdapter must already be set by setupViews, or the lateinit access throws.
     */
    override fun onServiceBound(service: FlashBombService) {
        settingAdapter.purchaseAdapter.bindService(service)
    }

    override fun onBackPressed(): Boolean {

        // Records the same timestamp as the close button, so both exits are treated alike. The
        // return value tells whether navigation up happened.
        FlashBombApp.instance.preferences.put("SETTING_EXIT_TIMESTAMP", Date().time)

        return findNavController().navigateUp()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        showPendingError()
    }

    /**
     * Releases the purchase adapter from the service, the counterpart of onServiceBound.
     */
    override fun unbindService() {

        settingAdapter.purchaseAdapter.unbindService()
    }

    override fun onPause() {
        super.onPause()

        // Refreshes the list's purchase state as the screen leaves the foreground, then logs the
        // pause.
        settingAdapter.refreshPurchase()
        logScreenPause()
    }

    /**
     * Shows the stored error at most once. It remains pending while the fragment is detached and
     * is cleared just before the dialog opens.
     */
    private fun showPendingError() {
        val error = pendingError ?: return
        if (!isAdded) {
            return
        }
        pendingError = null
        ErrorDialogFragment(error).show(parentFragmentManager, ErrorDialogFragment::class.java.simpleName)
    }

    /**
     * An inner class, so it can reach pendingError and parentFragmentManager.
     */
    inner class SettingAdLauncher : AdLauncher {
        override fun launch(args: RewardedAdDialog.RewardedAdArgs, onStatusChanged: (RewardedAdDialog.AdStatus) -> Unit) {
            RewardedAdDialog(args) { unitStringId, status, error ->
                // Only react to updates for the ad unit this launch was made for
                if (unitStringId == args.unitStringId) {
                    // Only a cancel that carries an error, which comes from a failed load, is
                    // stored, reported and shown. Plain closes go straight to the caller.
                    if (status == RewardedAdDialog.AdStatus.CANCELED && error != null) {
                        pendingError = error
                        ErrorReporter.reportThrowable(IllegalStateException("Failed to show ad!", error))
                        showPendingError()
                    }
                    onStatusChanged(status)
                }
            }.show(parentFragmentManager, RewardedAdDialog::class.java.simpleName)
        }
    }
}
