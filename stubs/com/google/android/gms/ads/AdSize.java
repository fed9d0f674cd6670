/* Stand-in for AdMob (see MobileAds): the banner's size, full width. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
