/*
 * Exercises the ad manager inside a launched game activity. Each test starts the activity and runs
 * the main looper dry, so the first rewarded video has loaded. The tests then play videos with
 * counting callbacks. They check that a shown video rewards once and reloads, that a second play
 * before the reload rewards nothing and shows a toast, that a Vungle ad rewards only a completed
 * view, and that the banner toggles between visible and gone.
 */
package com.miterel.sdk.loving_google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.aqlajxs.com.R;
import com.jaldania.love.UnityPlayerActivity;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * One counter per callback index, so a test can tell which of two callbacks was rewarded.
     */
    private final int[] rewards = new int[2];
    private AdsManager ads;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Runs queued main-thread work so the ad loads started during launch have finished before
        // each test.
        shadowOf(Looper.getMainLooper()).idle();
        ads = AdsManager.getInstance();
    }

    private AdsManager.PayAdVideoSuccessCallback count(final int which) {
        return new AdsManager.PayAdVideoSuccessCallback() {
            @Override
            public void OnSuccess() {
                rewards[which]++;
            }
        };
    }

    @Test
    public void rewardedVideoRewardsAndReloads() {
        // The first play, here with a placement string, rewards synchronously, so the count is
        // already 1.
        ads.playGoogleVideoAd("level 3", count(0));
        assertEquals(1, rewards[0]);

        // Playing used up the loaded ad; idling lets the reload finish so a second play can reward
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.getmRewardedVideoAd().isLoaded());
        ads.playGoogleVideoAd(count(1));
        assertEquals(1, rewards[1]);
    }

    @Test
    public void videoNotReadyLoadsAndTellsTheUser() {
        ads.playGoogleVideoAd(count(0));
        // Without idling in between, the second play finds no ad loaded. Its callback stays at 0,
        // and the reload started by the failed attempt completes on the next idle.
        ads.playGoogleVideoAd(count(1));

        assertEquals(0, rewards[1]);
        assertEquals("视频好像还没有准备好哦，等一下再试试吧~", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.getmRewardedVideoAd().isLoaded());
    }

    @Test
    public void vungleRewardsOnlyACompletedView() {
        ads.playGoogleVideoAd(count(0));
        // A view reported as not completed adds nothing, so the count stays at the 1 from the
        // Google video.
        ads.onAdEnd("YOUR_CHANNEL_ID", false, false);
        assertEquals(1, rewards[0]);

        VunglePub vungle = ads.getVunglePub();
        assertTrue(vungle.isAdPlayable("YOUR_CHANNEL_ID"));
        // A Vungle ad played to the end reaches the same callback, taking the count from 1 to 2.
        vungle.playAd("YOUR_CHANNEL_ID", vungle.getGlobalAdConfig());
        assertEquals(2, rewards[0]);
    }

    @Test
    public void bannerShowsAndHides() {
        View banner = ((ViewGroup) activity.findViewById(R.id.adlayout)).getChildAt(0);
        ads.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.closeBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
