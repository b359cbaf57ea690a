// Stand-in for Google Mobile Ads' RewardItem (play-services-ads; not served here): the reward of
// a watched rewarded ad, as stubs/resources/ads.json gives it for the ad unit.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();

    String getType();
}
