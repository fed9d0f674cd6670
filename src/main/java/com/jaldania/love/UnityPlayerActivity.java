/*
 * Hosts a Unity player inside an Android activity. onCreate sets up the window and the context
 * helper, then startGame creates the UnityPlayer, makes it the content view, lays a splash layout
 * with a progress bar over it, resumes it and sets up ads. Lifecycle callbacks and input events go
 * to mUnityPlayer once it exists. Each of them checks for null, because startGame catches its own
 * exceptions and can leave the player unset. onActivityResult reads payment, payment-failure and
 * restore results from intent extras, chosen by request and result code. Only a successful payment
 * notifies Unity.
 */
package com.jaldania.love;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.aqlajxs.com.R;
import com.miterel.sdk.utils.ContextUtils;
import com.common.PayResultMessage;
import com.common.RestoreResultMessage;
import com.common.TipsInfo;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;
	private static String PERMISSION = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final int REQUEST_STORAGE_PERMISSION = 12345;
	private String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
	public UnityPlayer getmUnityPlayer()
	{
		return mUnityPlayer;
	}

	private View splashView;
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content view is set, so this runs before
		// startGame calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Gives the window a 32-bit surface format with no alpha channel.
		getWindow().setFormat(PixelFormat.RGBX_8888);
		ContextUtils.init(this);
		// checkReadPermission goes straight to startGame, so the player is built during onCreate
		// and no permission prompt is shown.
		checkReadPermission();
	}

	/**
	 * Must run after mUnityPlayer is created, because the splash is added as a child of the player
	 * view so it draws over the game. progressBar is only assigned here, so setProcess depends on
	 * this call too.
	 */
	public void addSplashView()
	{
		//将你建立的布局文件转换成View类型
		splashView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
		//将刚才的view整个显示在mUnityPlayer中
		mUnityPlayer.addView(splashView);
		progressBar = splashView.findViewById(R.id.progressBar);
	}

	/**
	 * Removes the overlay added by addSplashView, so call it only after that method has run.
	 */
	public void hideSplash()
	{
		mUnityPlayer.removeView(splashView);
	}

	/**
	 * The ProgressBar reads this value against the maximum set in the layout; startGame sets 11
	 * right after the splash appears.
	 */
	public void setProcess(int process)
	{
		progressBar.setProgress(process);
	}


	private void checkReadPermission()
	{
		startGame();
	}

	/**
	 * Handles only REQUEST_STORAGE_PERMISSION. When the result is non-empty and the first grant is
	 * not PERMISSION_GRANTED, it logs and calls checkReadPermission again. An empty result array
	 * or a granted permission goes straight to startGame.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		if(requestCode == REQUEST_STORAGE_PERMISSION)
		{
			if(permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				Log.e("permission","打开游戏失败，请允许存储权限后再试");
				checkReadPermission();
			}else
			{
				startGame();
			}
		}

	}

	/**
	 * The order matters. The player is set as the content view before the splash is added as its
	 * child. resume, requestFocus and windowFocusChanged(true) then start Unity without waiting
	 * for the next lifecycle callbacks. Any exception is printed and swallowed, which can leave
	 * mUnityPlayer null.
	 */
	void startGame()
	{
		try
		{
			Log.i("permission:","请求权限成功 进入游戏");
			mUnityPlayer = new UnityPlayer(this);
			setContentView(mUnityPlayer);
			addSplashView();
			setProcess(11);
			mUnityPlayer.resume();
			mUnityPlayer.requestFocus();
			mUnityPlayer.windowFocusChanged(true);
			AndroidAPI.initAdsConfig("YOUR_ADMOB_APP_ID","YOUR_AD_UNIT_ID_1"
					,"YOUR_AD_UNIT_ID_2","YOUR_AD_UNIT_ID_3"
					,"YOUR_APP_KEY","YOUR_CHANNEL_ID");

		}catch(Exception e)
		{
			System.out.println("出错了："+e.toString());
		}


	}

	// Quit Unity
	@Override
	protected void onDestroy ()
	{
		if(mUnityPlayer != null)
		{
			mUnityPlayer.quit();
		}
		super.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause()
	{
		super.onPause();
		if(mUnityPlayer != null)
		{
			mUnityPlayer.pause();
		}
	}

	// Resume Unity
	@Override
	protected void onResume()
	{
		super.onResume();
		if(mUnityPlayer != null)
		{
			mUnityPlayer.resume();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(mUnityPlayer != null)
		{
			mUnityPlayer.configurationChanged(newConfig);
		}
	}

	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(mUnityPlayer != null)
		{
			mUnityPlayer.windowFocusChanged(hasFocus);
		}
	}

	// Force event injection by overriding dispatchKeyEvent().
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events, which are repeated keys or character strings, are injected
		// here. Other key events follow normal dispatch and reach onKeyDown and onKeyUp below.
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
		{
			return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Once the player exists, Unity's return value is used and the default Activity key
		// handling is not reached.
		if(mUnityPlayer != null)
		{
			return mUnityPlayer.injectEvent(event);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(mUnityPlayer != null)
		{
			return mUnityPlayer.injectEvent(event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touch events reach this method only when no view consumed them, and they are then passed
		// to Unity.
		if(mUnityPlayer != null)
		{
			return mUnityPlayer.injectEvent(event);
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		if(mUnityPlayer != null)
		{
			return mUnityPlayer.injectEvent(event);
		}
		return super.onGenericMotionEvent(event);
	}



	/**
	 * Only request code 362430 is handled, and the result code selects the case: 362488 is a
	 * payment result, 562488 carries tipsInfo and 462488 carries restore data. Each case
	 * dereferences data and its extra without a null check, so the caller must always supply them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 362430 && resultCode == 362488){
			PayResultMessage pay = (PayResultMessage) data.getSerializableExtra("googlePayInfo");
			// Code 200 sends an empty message to AndroidAPI.gameobj's AndroidAPI.callmethd method,
			// so Unity learns only that the purchase succeeded; the JSON and signature are just
			// printed. Code 102 only prints, and any other code is ignored.
			if(pay.getCode() == 200){
				String originalJson = data.getStringExtra("originalJson");
				String signature = data.getStringExtra("signature");
				UnityPlayer.UnitySendMessage(AndroidAPI.gameobj,AndroidAPI.callmethd,"");
				System.out.println(pay.toString());
				System.out.println(originalJson);
				System.out.println(signature);
			}else if (pay.getCode() == 102) {
				String originalJson = data.getStringExtra("originalJson");
				String signature = data.getStringExtra("signature");
				System.out.println(pay.toString());
				System.out.println(originalJson);
				System.out.println(signature);
			}
		}

		if(requestCode == 362430 && resultCode == 562488){
			TipsInfo info = (TipsInfo) data.getSerializableExtra("tipsInfo");
			System.out.println("支付失败:  "+info.getMessage());
			// Shows the failure message to the user as a toast, as well as printing it.
			Toast.makeText(this,info.getMessage(),Toast.LENGTH_SHORT).show();
		}

		if(requestCode == 362430 && resultCode == 462488){
			RestoreResultMessage purchase = (RestoreResultMessage) data.getSerializableExtra("restoreInfo");
			// Code 404 only prints the message. Code 800 logs every field of every restored
			// purchase under the GOOGLE_PAY tag without notifying Unity. Any other code is
			// ignored.
			if(purchase.getCode() == 404){
				System.out.println("恢复内购："+purchase.getMessage());
			}else if (purchase.getCode() == 800){
				for(Purchase p : purchase.getPurchases()){
					String productId = p.getSku();//商品id
					String sign = p.getSignature();//签名
					String originalJson = p.getOriginalJson();//订单数据原始json数据
					String orderId = p.getOrderId();//订单id
					String packageName = p.getPackageName();
					long purchaseTime = p.getPurchaseTime();//购买时间
					String purchaseToken = p.getPurchaseToken();

					Log.i("GOOGLE_PAY", "sku: "+productId);
					Log.i("GOOGLE_PAY", "signature: "+sign);
					Log.i("GOOGLE_PAY", "originalJson: "+originalJson);
					Log.i("GOOGLE_PAY", "orderId: "+orderId);
					Log.i("GOOGLE_PAY", "packageName: "+packageName);
					Log.i("GOOGLE_PAY", "purchaseTime: "+purchaseTime);
					Log.i("GOOGLE_PAY", "purchaseToken: "+purchaseToken);

				}
			}

		}
	}
}
