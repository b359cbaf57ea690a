// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads; not served here): why an ad
// did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
