// Stand-in for Google Mobile Ads' AdManagerAdRequest (play-services-ads; not served here).
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.AdRequest

class AdManagerAdRequest internal constructor() : AdRequest() {

    class Builder {
        /** No ad is loaded over the network here, so no timeout can pass. */
        fun setHttpTimeoutMillis(httpTimeoutMillis: Int): Builder = this

        fun build(): AdManagerAdRequest = AdManagerAdRequest()
    }
}
