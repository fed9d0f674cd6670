/* Stand-in for the Vungle SDK (see VunglePub): a placement's ad events. */
package com.vungle.publisher;

public interface VungleAdEventListener {
    void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onUnableToPlayAd(String placementId, String reason);

    void onAdStart(String placementId);

    void onAdAvailabilityUpdate(String placementId, boolean isAdAvailable);
}
