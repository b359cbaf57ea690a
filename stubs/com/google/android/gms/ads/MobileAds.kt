// Stand-in for Google Mobile Ads' MobileAds (play-services-ads; not served here): initialize
// checks the app id in the manifest, as the real SDK does, and reports completion on the main
// thread; the ads themselves come from stubs/resources/ads.json.
package com.google.android.gms.ads

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {

    private const val APPLICATION_ID = "com.google.android.gms.ads.APPLICATION_ID"

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        check(metaData?.containsKey(APPLICATION_ID) == true) {
            "Missing application ID: the manifest needs the meta-data $APPLICATION_ID"
        }
        Handler(Looper.getMainLooper()).post {
            listener.onInitializationComplete(object : InitializationStatus {
                override fun toString(): String = "ready"
            })
        }
    }
}
