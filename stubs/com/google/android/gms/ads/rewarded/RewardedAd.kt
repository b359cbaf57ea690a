// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads; not served here): an ad unit
// listed in stubs/resources/ads.json loads, any other fails with "no fill". Shown once, the ad
// counts as watched to its end and closed: it reports its reward, then its dismissal. Callbacks
// come on the main thread.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdUnits
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor(private val reward: RewardItem) {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    private var shown = false

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        Handler(Looper.getMainLooper()).post {
            val callback = fullScreenContentCallback
            if (shown) {
                callback?.onAdFailedToShowFullScreenContent(
                    AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", AdUnits.ERROR_DOMAIN)
                )
                return@post
            }
            shown = true
            callback?.onAdShowedFullScreenContent()
            onUserEarnedRewardListener.onUserEarnedReward(reward)
            callback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        private const val ERROR_CODE_AD_REUSED = 1

        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            val reward = AdUnits.reward(adUnitId)
            Handler(Looper.getMainLooper()).post {
                if (reward == null) {
                    loadCallback.onAdFailedToLoad(
                        LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", AdUnits.ERROR_DOMAIN, null)
                    )
                } else {
                    loadCallback.onAdLoaded(RewardedAd(reward))
                }
            }
        }
    }
}
