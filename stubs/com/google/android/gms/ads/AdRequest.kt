// Stand-in for Google Mobile Ads' AdRequest (play-services-ads; not served here): the stand-in
// ads come from stubs/resources/ads.json, so a request carries nothing.
package com.google.android.gms.ads

open class AdRequest internal constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
