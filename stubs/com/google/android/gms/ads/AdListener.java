/* Stand-in for AdMob (see MobileAds): an interstitial's events. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
