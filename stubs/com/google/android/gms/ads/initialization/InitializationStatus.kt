// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads; not served here): what
// MobileAds.initialize reports; the stand-in has no mediation adapters to list.
package com.google.android.gms.ads.initialization

interface InitializationStatus
