/*
 * Hosts the app's main screen while bound to FlashBombService, and gives the base class the
 * service intent, the loading text and a data-bound content view. A back press goes first to the
 * current child fragment. If that fragment does not handle it, a confirm dialog opens that can
 * close the app. AdMob initialization runs on a scope the activity owns, which onDestroy cancels.
 * The keep-screen-on flag is cleared on every pause and set again on resume according to a stored
 * preference.
 */
package kr.co.valrarix.flashbomb.main

import analytics.ScreenName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding.FragmentHostBinding
import com.google.android.gms.ads.MobileAds
import app.ui.ConfirmDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kr.co.valrarix.basekit.ui.ServiceBoundActivity
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.service.FlashBombService
import navigation.BackPressHandler
import app.support.ErrorReporter
import app.support.ExecutorCoroutineScope

class MainActivity : ServiceBoundActivity<FlashBombService>() {

    /**
     * Created once on first use, so every call to createServiceIntent returns the same Intent.
     */
    private val flashBombServiceIntent by lazy { Intent(this, FlashBombService::class.java) }
    private val scope: CoroutineScope = ExecutorCoroutineScope()

    override val loadingText: String
        get() = getString(R.string.currently_loading)
    override fun createServiceIntent(): Intent = flashBombServiceIntent

    override fun createContentView(parent: ViewGroup): View {
        val binding =
            DataBindingUtil.inflate<FragmentHostBinding>(layoutInflater,
                R.layout.main_activity,
                parent,
                false)
        // Setting the activity as lifecycle owner lets LiveData bound in the layout update while
        // the activity is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.hostFragment)
        // The first child fragment of the host fragment is treated as the screen now shown.
        val currentScreen = fragment?.childFragmentManager?.fragments?.get(0)

        // If the current fragment doesn't handle back press event. Then show closing dialog.
        if ((currentScreen as? BackPressHandler)?.onBackPressed() != true) {
            // Confirming calls finishAffinity, which finishes this activity and the ones below it
            // in the task; cancelling does nothing.
            val data = ConfirmDialogFragment.Data(ScreenName.CLOSING_DIALOG,
                getString(R.string.dialog_title_sure_to_close_app, getString(R.string.app_name)),
                getString(R.string.dialog_button_close_app),
                getString(R.string.common_cancel),
                { finishAffinity() },
                {})

            val dialog = ConfirmDialogFragment(data)
            dialog.show(supportFragmentManager, ConfirmDialogFragment::class.java.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.launch {
            // The completion callback logs the initialization status that AdMob reports.
            MobileAds.initialize(this@MainActivity) {
                ErrorReporter.log("AdMob initialized: $it")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any work still pending on the scope once the activity is gone.
        scope.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Keep-awake is cleared on every pause; onResume turns it back on only when it applies.
        setKeepScreenOn(false)
    }

    override fun onResume() {
        super.onResume()
        val sharedPreferences = FlashBombApp.instance.preferences.sharedPreferences
        // An unset preference keeps the screen awake by default.
        val keepScreenAwake =
            if (sharedPreferences.contains("KEEP_SCREEN_AWAKE")) {
                sharedPreferences.getBoolean("KEEP_SCREEN_AWAKE", false)
            } else {
                true
            }
        // When keep-awake is off, the screen may sleep because onPause already cleared the flag.
        if (keepScreenAwake) {
            setKeepScreenOn(true)
        }
    }
}
