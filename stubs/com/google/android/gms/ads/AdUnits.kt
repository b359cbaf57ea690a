// Part of the Google Mobile Ads stand-in (no real counterpart): the ad units that exist, read
// from stubs/resources/ads.json: rewarded units with their reward, and banner units.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem
import org.json.JSONObject

internal object AdUnits {

    const val ERROR_DOMAIN = "com.google.android.gms.ads"

    private val units: JSONObject by lazy {
        AdUnits::class.java.classLoader?.getResourceAsStream("stubs/ads.json")
            ?.use { JSONObject(it.readBytes().toString(Charsets.UTF_8)) }
            ?: JSONObject()
    }

    fun reward(adUnitId: String): RewardItem? {
        val reward = units.optJSONObject("rewarded")?.optJSONObject(adUnitId) ?: return null
        return Reward(reward.getInt("amount"), reward.getString("type"))
    }

    fun isBanner(adUnitId: String): Boolean {
        val banners = units.optJSONArray("banner") ?: return false
        return (0 until banners.length()).any { banners.getString(it) == adUnitId }
    }

    private class Reward(private val amount: Int, private val type: String) : RewardItem {
        override fun getAmount(): Int = amount
        override fun getType(): String = type
        override fun toString(): String = "$amount $type"
    }
}
