/*
 * Stand-in for the Vungle SDK (com.vungle.publisher, not the real SDK). It fetches no ads: init
 * succeeds on the main thread and makes its placements playable, and a played ad is watched to
 * the end.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private final AdConfig globalAdConfig = new AdConfig();
    private final Set<String> playable = new HashSet<String>();
    private VungleAdEventListener[] listeners = new VungleAdEventListener[0];

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId, final String[] placements, final VungleInitListener initListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                playable.addAll(Arrays.asList(placements));
                initListener.onSuccess();
            }
        });
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners = eventListeners;
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public void playAd(String placementId, AdConfig adConfig) {
        for (VungleAdEventListener listener : listeners) {
            listener.onAdStart(placementId);
            listener.onAdEnd(placementId, true, false);
        }
    }
}
