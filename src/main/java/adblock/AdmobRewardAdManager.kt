package adblock

import android.content.Context
import androidx.annotation.StringRes
import app.support.ExecutorCoroutineScope
import g6.k_2
import h6.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import y6.c_2
import y6.d_2

class AdmobRewardAdManager(
        private val context: Context
) {

    private val scope: CoroutineScope = ExecutorCoroutineScope()

    private val rewardedAds = mutableMapOf<String, c_2>()

    fun getRewardedAd(
            @StringRes unitStringId: Int,
            loadingChanged: (Boolean) -> Unit,
            onSuccess: (c_2) -> Unit,
            onFail: (Throwable) -> Unit
    ) {
        scope.launch {
            val unitId = context.getString(unitStringId)
            // Removing rather than reading hands each cached ad out only once, so the next request
            // for this unit loads a fresh one.
            val cachedRewardedAd = rewardedAds.remove(unitId)
            if (cachedRewardedAd != null) {
                withContext(Dispatchers.Main) { onSuccess(cachedRewardedAd) }
            } else {
                // Callbacks run on the main thread in both branches.
                withContext(Dispatchers.Main) { loadNew(loadingChanged, onSuccess, onFail, unitId) }
            }
        }
    }

    fun cacheAd(@StringRes unitStringId: Int) {
        scope.launch {
            val unitId = context.getString(unitStringId)
            if (!rewardedAds.containsKey(unitId)) {
                try {
                    // A failed preload is dropped and nothing is cached, so a later getRewardedAd
                    // for this unit loads on demand instead.
                    rewardedAds[unitId] = withContext(Dispatchers.Main) { loadAd(unitId) }
                } catch (e: Throwable) {
                    // silent
                }
            }
        }
    }

    private suspend fun loadNew(
            loadingChanged: (Boolean) -> Unit,
            onSuccess: (c_2) -> Unit,
            onFail: (Throwable) -> Unit,
            unitId: String
    ) {
        loadingChanged(true)
        try {
            val ad = loadAd(unitId)
            onSuccess(ad)
        } catch (e: Throwable) {
            onFail(e)
        }
        // Reached after either outcome, so loading always ends as false, and only after onSuccess
        // or onFail has run.
        loadingChanged(false)
    }

    private suspend fun loadAd(unitId: String): c_2 =
            suspendCoroutine { continuation ->
                val request = a_2.a_3().apply {
                    d(10000)
                }.c()

                c_2.c(
                        context,
                        unitId,
                        request,
                        object : d_2() {
                            override fun a(loadError: k_2) {
                                // The load error is wrapped in AdException and reaches onFail, or
                                // is swallowed by cacheAd.
                                continuation.resumeWithException(AdException(loadError))
                            }

                            override fun b(rewardedAd: c_2) {
                                continuation.resume(rewardedAd)
                            }
                        }
                )
            }

    companion object
}
