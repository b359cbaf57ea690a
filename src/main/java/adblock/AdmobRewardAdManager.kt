/*
 * Loads Google rewarded ads per ad unit and keeps at most one preloaded ad per unit in a map. Unit
 * ids come from string resources. cacheAd preloads an ad into the map. getRewardedAd takes the
 * cached ad out, so each ad is handed over only once, or else loads a fresh one and reports the
 * loading state around it. Ad loads and the caller's callbacks run on the main dispatcher, while
 * the map is read and written on the scope's threads.
 */
package adblock

import android.content.Context
import androidx.annotation.StringRes
import app.support.ExecutorCoroutineScope
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobRewardAdManager(
        private val context: Context
) {

    private val scope: CoroutineScope = ExecutorCoroutineScope()

    /**
     * Keyed by the resolved ad unit id string, not by the resource id.
     */
    private val rewardedAds = mutableMapOf<String, RewardedAd>()

    fun getRewardedAd(
            @StringRes unitStringId: Int,
            loadingChanged: (Boolean) -> Unit,
            onSuccess: (RewardedAd) -> Unit,
            onFail: (Throwable) -> Unit
    ) {
        scope.launch {
            val unitId = context.getString(unitStringId)
            // The ad is removed rather than read, so a second call for the same unit loads a new
            // ad unless cacheAd refilled the entry.
            val cachedRewardedAd = rewardedAds.remove(unitId)
            if (cachedRewardedAd != null) {
                withContext(Dispatchers.Main) { onSuccess(cachedRewardedAd) }
            } else {
                withContext(Dispatchers.Main) { loadNew(loadingChanged, onSuccess, onFail, unitId) }
            }
        }
    }

    fun cacheAd(@StringRes unitStringId: Int) {
        scope.launch {
            val unitId = context.getString(unitStringId)
            if (!rewardedAds.containsKey(unitId)) {
                try {
                    // On failure nothing is stored, so a later getRewardedAd falls back to loading
                    // on demand.
                    rewardedAds[unitId] = withContext(Dispatchers.Main) { loadAd(unitId) }
                } catch (e: Throwable) {
                    // silent
                }
            }
        }
    }

    private suspend fun loadNew(
            loadingChanged: (Boolean) -> Unit,
            onSuccess: (RewardedAd) -> Unit,
            onFail: (Throwable) -> Unit,
            unitId: String
    ) {
        loadingChanged(true)
        // An exception thrown by onSuccess is also caught and passed to onFail.
        try {
            val ad = loadAd(unitId)
            onSuccess(ad)
        } catch (e: Throwable) {
            onFail(e)
        }
        // Reached after either outcome, so the loading flag is cleared on both success and
        // failure.
        loadingChanged(false)
    }

    /**
     * Turns the callback-based load into a suspend call that returns the ad or throws an
     * AdException wrapping the load error.
     */
    private suspend fun loadAd(unitId: String): RewardedAd =
            suspendCoroutine { continuation ->
                val request = AdManagerAdRequest.Builder().apply {
                    setHttpTimeoutMillis(10000)
                }.build()

                RewardedAd.load(
                        context,
                        unitId,
                        request,
                        object : RewardedAdLoadCallback() {
                            override fun onAdFailedToLoad(loadError: LoadAdError) {
                                continuation.resumeWithException(AdException(loadError))
                            }

                            override fun onAdLoaded(rewardedAd: RewardedAd) {
                                continuation.resume(rewardedAd)
                            }
                        }
                )
            }

    companion object
}
