/* Stand-in for AdMob (see MobileAds): the reward of a watched video. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
