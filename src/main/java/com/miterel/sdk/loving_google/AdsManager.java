package com.miterel.sdk.loving_google;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aqlajxs.com.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

/**
 * 广告管理器
 */

public class AdsManager implements RewardedVideoAdListener, VungleAdEventListener {
    /**
     * One shared instance, created the first time getInstance is called.
     */
    private static AdsManager instance = null;
    private AdView mAdView;
    private Context s_context;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    private Activity app;
    private VunglePub vunglePub;

    private String vungleId ;
    private String vunglePlaceId ;
    private String admobId ;
    private String admobBannerId ;
    private String admobInsertId ;
    private String admobVideoId ;
    private FrameLayout madLayout;

    private PayAdVideoSuccessCallback  successCallback;

    private AdsManager() {

    }

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }

        return instance;
    }

    public RewardedVideoAd getmRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    public VunglePub getVunglePub() {
        return  vunglePub;
    }

    /**
     * Call this before initAdsConfig. The context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public void setContext(Context context) {
        this.s_context = context;
        this.app = ((Activity) context);
    }

    /**
     * Requires setContext first, because s_context and app are used here. Starts Vungle and AdMob,
     * loads the rewarded, interstitial and banner ads, and adds the banner to layout.
     */
    public void initAdsConfig(String id,String bannerId,String insertId,String videoId,String vungle_id,String placeid,FrameLayout  layout) {
        madLayout = layout;
        admobId=id;
        admobBannerId= bannerId;
        admobInsertId=insertId;
        admobVideoId=videoId;
        vungleId=vungle_id;
        vunglePlaceId=placeid;
        // 初始化vungle
        vunglePub = VunglePub.getInstance();
        vunglePub.init(s_context, vungleId, new String[]{vunglePlaceId}, new VungleInitListener() {
            @Override
            public void onSuccess() {
                System.out.println("vungle 初始化完成");
                // The cancel-dialog texts are set only when Vungle init succeeds. On failure
                // Vungle keeps its own defaults.
                AdConfig adConfig = vunglePub.getGlobalAdConfig();
                adConfig.setIncentivizedCancelDialogTitle("关闭视频？");
                adConfig.setIncentivizedCancelDialogBodyText("提前关闭此视频您将无法获得奖励。是否确定继续？");
                adConfig.setIncentivizedCancelDialogCloseButtonText("关闭视频");
                adConfig.setIncentivizedCancelDialogKeepWatchingButtonText("继续观看");
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });

        MobileAds.initialize(s_context, admobId);

        // 初始化 videoad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(s_context);
        mRewardedVideoAd.loadAd(admobVideoId,
                new AdRequest.Builder().addTestDevice("12A3BE15C16A46F4AC2FFE50A31D209D").build());

        // 初始化 插屏ad
        mInterstitialAd = new InterstitialAd(s_context);
        mInterstitialAd.setAdUnitId(admobInsertId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // An interstitial shows once per load, so closing it starts the next load and
        // playGoogleInsertAd finds an ad ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // 关闭的同时预加载
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

        // 初始化banner ad
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView = new AdView(s_context);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(admobBannerId);
        mAdView.loadAd(request);

        // The banner sits in adlayout inside the ads_bannel view, and that view is added to the
        // caller's layout.
        View contentView = LayoutInflater.from(app).inflate(R.layout.ads_bannel, null);
        RelativeLayout adlayout = contentView.findViewById(R.id.adlayout);
        adlayout.addView(mAdView);
        madLayout.addView(contentView);

        // Rewards and Vungle events reach this class only after these listeners are set.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        this.vunglePub.clearAndSetEventListeners(this);
        // The banner starts hidden. Call showBannerAd to reveal it.
        closeBannerAd();
    }


    public void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(admobVideoId,
                new AdRequest.Builder().addTestDevice("12A3BE15C16A46F4AC2FFE50A31D209D").build());
    }

    public void showBannerAd() {
        // Visibility is changed through runOnUiThread, so this can be called from any thread.
        app.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    public void closeBannerAd() {
        app.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mAdView.setVisibility(View.GONE);
                    }
                }
        );
    }




    public interface PayAdVideoSuccessCallback {
        void OnSuccess();
    }


    /**
     * test is only printed. success replaces any earlier callback. If no ad is loaded, a new load
     * starts and a toast asks the user to retry, and no callback runs.
     */
    public void playGoogleVideoAd(String test,PayAdVideoSuccessCallback success) {
        System.out.println("开始播放视频广告----"+test);
        successCallback = success;
        app.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        RewardedVideoAd mv = AdsManager.getInstance().getmRewardedVideoAd();
                        if (mv.isLoaded()) {
                            mv.show();
                        }else {
                            mv.loadAd(admobVideoId,new AdRequest.Builder().addTestDevice("12A3BE15C16A46F4AC2FFE50A31D209D").build() );
                            Toast.makeText(app, "视频好像还没有准备好哦，等一下再试试吧~", Toast.LENGTH_LONG).show();

                        }
                    }
                }
        );

    }

    /**
     * Plays only when the placement is playable. The reward arrives through onAdEnd.
     */
    private void playVungleAd() {
        String adId = vunglePlaceId;
        VunglePub vunglePub = AdsManager.getInstance().getVunglePub();
        if (vunglePub.isAdPlayable(adId)){
            vunglePub.playAd(adId,vunglePub.getGlobalAdConfig());
        }else {
            Toast.makeText(app, "视频好像还没有准备好哦，等一下再试试吧~", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as the other overload, without the log line.
     */
    public void playGoogleVideoAd(PayAdVideoSuccessCallback success) {
        successCallback = success;
        app.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        RewardedVideoAd mv = AdsManager.getInstance().getmRewardedVideoAd();
                        if (mv.isLoaded()) {
                            mv.show();
                        }else {
                            mv.loadAd(admobVideoId,new AdRequest.Builder().addTestDevice("12A3BE15C16A46F4AC2FFE50A31D209D").build());

                            Toast.makeText(app, "视频好像还没有准备好哦，等一下再试试吧~", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );

    }

    public void playGoogleInsertAd() {
        app.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAd mv = AdsManager.getInstance().getmInterstitialAd();
                        // Does nothing when no interstitial is loaded.
                        if (mv.isLoaded()) {
                            mv.show();
                        }
                    }
                }
        );

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Each rewarded load plays once, so the next one is loaded as soon as this one closes.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // successCallback stays set, so it runs for every later reward until a play call replaces
        // it.
        if (successCallback!=null) {
            successCallback.OnSuccess();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdEnd(@NonNull String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // The callback runs only when wasSuccessfulView is true, and it is posted to the UI thread.
        if (wasSuccessfulView) {
            app.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (successCallback!=null) {
                                successCallback.OnSuccess();
                            }
                        }
                    }
            );

        }
    }

    @Override
    public void onUnableToPlayAd(@NonNull String placementId, String reason) {

    }

    @Override
    public void onAdStart(@NonNull String placementId) {

    }

    @Override
    public void onAdAvailabilityUpdate(@NonNull String placementId, boolean isAdAvailable) {

    }
}
