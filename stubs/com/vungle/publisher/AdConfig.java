/* Stand-in for the Vungle SDK (see VunglePub): the texts of the dialog that asks before a video is cut short. */
package com.vungle.publisher;

public class AdConfig {
    private String incentivizedCancelDialogTitle;
    private String incentivizedCancelDialogBodyText;
    private String incentivizedCancelDialogCloseButtonText;
    private String incentivizedCancelDialogKeepWatchingButtonText;

    public void setIncentivizedCancelDialogTitle(String text) {
        incentivizedCancelDialogTitle = text;
    }

    public void setIncentivizedCancelDialogBodyText(String text) {
        incentivizedCancelDialogBodyText = text;
    }

    public void setIncentivizedCancelDialogCloseButtonText(String text) {
        incentivizedCancelDialogCloseButtonText = text;
    }

    public void setIncentivizedCancelDialogKeepWatchingButtonText(String text) {
        incentivizedCancelDialogKeepWatchingButtonText = text;
    }
}
