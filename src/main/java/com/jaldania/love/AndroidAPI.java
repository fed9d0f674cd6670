package com.jaldania.love;

import com.miterel.sdk.loving_google.AdsManager;
import com.miterel.sdk.utils.ContextUtils;

/**
 * 游戏脚本调用的接口
 */
public class AndroidAPI
{
	// Set by the game: the object and method that receive pay results, the player's token and
	// the upload address.
	public static String gameobj;
	public static String callmethd;
	public static String gameToken;
	public static String gameUrl;

	public static void initAdsConfig(String admobAppId, String bannerId, String interstitialId, String videoId,
									 String vungleAppId, String vunglePlacementId)
	{
		UnityPlayerActivity activity = (UnityPlayerActivity) ContextUtils.getActivity();
		AdsManager.getInstance().setContext(activity);
		AdsManager.getInstance().initAdsConfig(admobAppId, bannerId, interstitialId, videoId,
				vungleAppId, vunglePlacementId, activity.getmUnityPlayer());
	}
}
