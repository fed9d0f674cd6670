/*
 * Runs a Google Play purchase or restore inside one activity and hands the outcome back to the
 * caller through setResult. onStart posts appId and userId from the "SP" preferences to a
 * pre-order endpoint, and only a JSON reply with code 200 leads to toPay. toPay configures
 * GoogleBillingUtil with the three listeners and loads product ids from preferences and intent
 * extras. When the query listener reports success, it either returns the subscription purchases
 * for a restore or starts an in-app or subscription purchase for the requested id. A successful
 * purchase is forwarded through Common.sendMessage and the server reply is returned; each failure
 * path returns a TipsInfo and finishes.
 */
package com.solbeBex.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.common.Common;
import com.common.PayResultMessage;
import com.common.RestoreResultMessage;
import com.common.TipsInfo;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.solbeBex.pay.GoogleBillingUtil;
import com.solbeBex.pay.PayListener;
import com.pelrirel.doman.ResultMessage;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class GooglePayActivity extends AppCompatActivity {

	private Context context;
	private SharedPreferences sp;
	/**
	 * Placeholder until toPay reads the "currentPrice" extra; toPay replaces a null or empty extra
	 * with "6".
	 */
	private String currentPrice = "0";
	/**
	 * Set when a query success starts a purchase or restore and cleared by the purchase callbacks,
	 * so repeated query successes start at most one flow until a purchase callback runs.
	 */
	private boolean isPaying = false;
	private String extinfo = "";
	private String preUrl = "http://pay.example:8080/PlatformPay/googlePay/preOrder";
	private GoogleBillingUtil googleBillingUtil = null;
	private MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
	private MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
	private MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();
	 /**
	  * Static, so it is shared by every instance. toPay sets it from the "payId" extra, and both
	  * the query and purchase listeners read it.
	  */
	 static String SKU_GAS="";//计费点ID

	@Override
	protected void onStart() {
		// Runs on every start of the activity, so coming back to it sends the pre-order request
		// again.
		super.onStart();
		context=this;
		 sp = getSharedPreferences("SP", MODE_PRIVATE);
		String appId = sp.getString("appId","");
		String userId = sp.getString("userId","");
		
		OkHttpClient okHttpClient = new OkHttpClient();
		RequestBody requestBody = new FormEncodingBuilder().add("appId", appId)
				.add("userId", userId).build();

		Request request = new Request.Builder().url(preUrl)
				.post(requestBody).build();

		// The call is asynchronous. Both callbacks run off the main thread, so every Toast, toPay
		// and finish is posted through runOnUiThread.
		okHttpClient.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				String responseText = response.body().string();
				

				System.out.println(responseText);
				// Only a body containing the text "code" is parsed as a ResultMessage; any other
				// body, including an empty one, shows a toast and closes the activity.
				if(responseText.contains("code")){
					final ResultMessage result = new Gson().fromJson(responseText, ResultMessage.class);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only code 200 starts billing. Any other code shows the server's
							// message and finishes with no result set.
							if (result.getCode() == 200) {
								// 1、初始化
								// 2、查询--应用内商品，订阅
								// 3、启动购买
								toPay();
							} else {
								Toast.makeText(GooglePayActivity.this.context, result.getMessage(), Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GooglePayActivity.this.context, "请重试", Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
			
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GooglePayActivity.this.context, "请求出错", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}

	private void toPay(){
		// The util is built only after the pre-order succeeds, so the listeners below are never
		// registered when that request fails.
		googleBillingUtil = GoogleBillingUtil.getInstance(context)
				.setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
				.setOnQueryFinishedListener(mOnQueryFinishedListener)
				.setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
				.build();
		
		Intent it = getIntent();
		// The "payId" extra must match one of the ids loaded below, or the query listener ends
		// with code 362491.
		SKU_GAS=it.getStringExtra("payId");
		this.currentPrice = it.getStringExtra("currentPrice");//计费点价格
		isRestore  = it.getBooleanExtra("isRestore", false);
		this.extinfo = it.getStringExtra("extinfo");
		// 加载产品id
		  SharedPreferences sp= this.context.getSharedPreferences("SP", MODE_PRIVATE);
		  String inAppIds = sp.getString("inAppIds",null);
		  String subIds = sp.getString("subIds",null);
		  
		  //设置回调地址
		  String notifyUrl = it.getStringExtra("notify_url") ;
		  if(!TextUtils.isEmpty(notifyUrl)){
			  // commit writes synchronously, so the URL is already saved when onPurchaseSuccess
			  // reads "notifyurl" back.
			  sp.edit().putString("notifyurl", notifyUrl).commit();
		  }
		   if(this.extinfo == null||this.extinfo.isEmpty()) this.extinfo = "google_pay";
		// 计费点价格
		   if(this.currentPrice == null||this.currentPrice.isEmpty()) this.currentPrice = "6";
		   // Without in-app ids the activity finishes with result 562488 and code 362491.
		   if(inAppIds==null){
			  TipsInfo tipsInfo = new TipsInfo();   
			  tipsInfo.setCode(362491);
			  tipsInfo.setMessage("没有设置商品计费点");
			  Intent intent = new Intent();
			  intent.putExtra("tipsInfo",tipsInfo);
			  this.setResult(562488, intent);
			  finish();
		   }
		   
		//订阅计费点
			  if(subIds!=null && subIds!="" && subIds.length()>0){
				  // Ids are stored as one comma-separated string; for example "a,b" becomes
				  // ["a","b"].
				  String[] skus = subIds.split(",");
				  googleBillingUtil.setSubsSKUS(skus);
			  }
			 //游戏内计费点
              if(inAppIds!=null && inAppIds!= "" && inAppIds.length() > 0){
				  String[] skuArr = inAppIds.split(",");
				  googleBillingUtil.setInAppSKUS(skuArr);
			  }
              
    
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout is looked up by the name "layout" in the running package at runtime instead
		// of through a generated R constant.
		setContentView(this.getResources().getIdentifier("layout", "layout", getPackageName()));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CallbackManager callbackManager = CallbackManager.Factory.create();
		// A new CallbackManager is created on each call and receives the result forwarded from
		// this activity.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	private String originalJson;
	private String googleOrderId;
	private boolean isRestore;
	private String signature;
	/**
	 * Handles purchase results. Success reports to the notify URL; both failure callbacks return
	 * result 562488 with code 104.
	 */
	private class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener{

		@Override
		public void onPurchaseSuccess(List<Purchase> list) {
			isPaying=false;
			// Each purchase in the list gets its own sendMessage call. The originalJson and
			// googleOrderId fields are overwritten on every pass.
			for(Purchase p:list){
				originalJson = p.getOriginalJson();
				googleOrderId = p.getOrderId();
				 // This local shadows the signature field, and it is the local that goes into the
				 // result intent.
				 final String signature = p.getSignature();
				Log.i("GooglePay: ","付款成功：originalJson="+originalJson);
				Log.i("GooglePay: ","付款成功：signature="+signature);
				// The server receives the receipt and signature joined by "##"; for example
				// "{...}" and "abc" become "{...}##abc".
				String purchaseData = originalJson+"##"+signature;
				 sp = context.getSharedPreferences("SP", MODE_PRIVATE);
				 String appId = sp.getString("appId","");
				 String userId = sp.getString("userId","");
				  String notifyUrl = sp.getString("notifyurl","");
				  if(TextUtils.isEmpty(notifyUrl)){
					  System.out.println("notify_url为空");
					  // Used when no notify_url extra has been saved by toPay.
					  notifyUrl ="http://pay.example:8080/PlatformPay/googlePay/callback";
				  }else{
					  System.out.println("notify_url: "+notifyUrl);
				  }
				
              if(appId==null||userId==null){
            	  TipsInfo tipsInfo = new TipsInfo();   
        		  tipsInfo.setCode(362491);
        		  tipsInfo.setMessage("没有设置appId 或者 userId");
        		  Intent intent = new Intent();
        		  intent.putExtra("tipsInfo",tipsInfo);
        		  setResult(362488, intent);
        		  finish();
              }
				Common.sendMessage(context, appId, userId, notifyUrl, currentPrice, purchaseData, googleOrderId, extinfo,SKU_GAS,new PayListener() {
					@Override
					public void responseMessage(String responseText) {
										// The reply is parsed as a PayResultMessage and returned
										// with result 362488. originalJson is read from the field
										// at reply time, not when the call was made.
										final PayResultMessage result= new Gson().fromJson(responseText, PayResultMessage.class);
										Intent it = new Intent();
										it.putExtra("googlePayInfo", result);
										it.putExtra("originalJson", originalJson);
										it.putExtra("signature", signature);
										setResult(362488, it);
										finish();
					}
				});
				
				
			}

		}
		
		@Override
		public void onPurchaseFail(int error) {
			isPaying=false;
			Toast.makeText(getApplication(), "购买出错", Toast.LENGTH_SHORT).show();
			TipsInfo tipsInfo = new TipsInfo();   
			  tipsInfo.setCode(104);
			  tipsInfo.setMessage("购买出错");
			  Intent intent = new Intent();
			  intent.putExtra("tipsInfo",tipsInfo);
			setResult(562488, intent);
			finish();
		}

		@Override
		public void onPurchError() {
			isPaying=false;
			Toast.makeText(getApplication(), "购买出错", Toast.LENGTH_SHORT).show();
			TipsInfo tipsInfo = new TipsInfo();   
			  tipsInfo.setCode(104);
			  tipsInfo.setMessage("购买出错");
			  Intent intent = new Intent();
			  intent.putExtra("tipsInfo",tipsInfo);
			setResult(562488, intent);
			finish();
		}



	}
	/**
	 * Setup success only logs; both failure callbacks return result 562488 with code 362493.
	 */
	private class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener{

		@Override
		public void onSetupSuccess() {
			Log.i("GooglePay: ","服务初始化 onSetupSuccess");
		}
		@Override
		public void onSetupFail(int error) {
			Log.i("GooglePay: ","服务初始化 onSetupFail");
			Toast.makeText(getApplication(), "服务初始化错误", Toast.LENGTH_SHORT).show();
			TipsInfo tipsInfo = new TipsInfo();   
			  tipsInfo.setCode(362493);
			  tipsInfo.setMessage("服务初始化 onSetupError");
			  Intent intent = new Intent();
			  intent.putExtra("tipsInfo",tipsInfo);
			setResult(562488, intent);
			finish();
		}

		@Override
		public void onSetupError() {
			Log.i("GooglePay: ","服务初始化 onSetupError");
			Toast.makeText(getApplication(), "服务初始化错误", Toast.LENGTH_SHORT).show();
			TipsInfo tipsInfo = new TipsInfo();   
			  tipsInfo.setCode(362493);
			  tipsInfo.setMessage("服务初始化 onSetupError");
			  Intent intent = new Intent();
			  intent.putExtra("tipsInfo",tipsInfo);
			setResult(562488, intent);
			finish();
		}
		

	}

	/**
	 * Query success is where the actual purchase or restore begins.
	 */
	private class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener{

		@Override
		public void onQuerySuccess(List<SkuDetails> list) {
			Log.i("GooglePay: ","查询成功");
			for(SkuDetails skuDetail:list){
				Log.i("GooglePay:查询成功-- ",skuDetail.getDescription());
				Log.i("GooglePay:查询成功-- ",skuDetail.getPrice());
				Log.i("GooglePay:查询成功-- ",skuDetail.getSku());
				Log.i("GooglePay:查询成功-- ",skuDetail.getSubscriptionPeriod());
			
			}
			// Guards against a second successful query starting another flow while one is in
			// progress.
			if (!isPaying) {
				//恢复内购
			if(isRestore){
				Log.i("GooglePay: ","开始恢复内购");
				isPaying = true;
				// Restore looks only at subscription purchases from queryPurchasesSubs.
				List<Purchase> queryPurchasesSubs = googleBillingUtil.queryPurchasesSubs();
				if(queryPurchasesSubs!=null && queryPurchasesSubs.size()>0){
					// After the loop the fields hold the last purchase, while restoreInfo carries
					// the whole list.
					for(Purchase p:queryPurchasesSubs){
						 googleOrderId = p.getOrderId();
						 //取originalJson和signature
						originalJson = p.getOriginalJson();
						signature = p.getSignature();
						Log.i("GooglePay: ","有需要恢复内购的商品："+originalJson);
					}
					RestoreResultMessage restoreInfo = new RestoreResultMessage();   
					// Purchases found give code 800 and none give code 404; both finish with
					// result 462488.
					restoreInfo.setCode(800);
					restoreInfo.setMessage("有需要恢复内购的商品");
					restoreInfo.setPurchases(queryPurchasesSubs);
					Intent intent = new Intent();
					intent.putExtra("restoreInfo", restoreInfo);
					setResult(462488, intent);
					finish();
					
				}else{
					Log.i("GooglePay: ","没有需要恢复的商品");
					RestoreResultMessage restoreInfo = new RestoreResultMessage();   
					restoreInfo.setCode(404);
					restoreInfo.setMessage("没有需要恢复的商品");
					Toast.makeText(getApplication(), "没有需要恢复的商品", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("restoreInfo", restoreInfo);
					setResult(462488, intent);
					finish();
				}
			}else{//非恢复内购
				isPaying = true;
				Log.i("GooglePay: ","开始付款");
				String[] inAppSKUS = googleBillingUtil.getInAppSKUS();
				// In-app ids are checked first, so an id listed in both sets is bought as an
				// in-app product. For example, with inAppIds "a,b" and payId "b", purchaseInApp is
				// called.
				if(Arrays.asList(inAppSKUS).contains(SKU_GAS)){
					googleBillingUtil.purchaseInApp((Activity)context, SKU_GAS);
				}else{
					String[] subsSKUS = googleBillingUtil.getSubsSKUS();
					if(Arrays.asList(subsSKUS).contains(SKU_GAS)){
						googleBillingUtil.purchaseSubs((Activity)context, SKU_GAS);
					}else{
						// The requested id is in neither list, so the activity finishes with
						// result 562488 and code 362491.
						Toast.makeText(getApplication(), "计费点没有设置", Toast.LENGTH_SHORT).show();
						TipsInfo tipsInfo = new TipsInfo();   
						  tipsInfo.setCode(362491);
						  tipsInfo.setMessage("计费点没有设置");
						  Intent intent = new Intent();
						  intent.putExtra("tipsInfo",tipsInfo);
						  setResult(562488, intent);
						  finish();
					}
				}
            }
		  }
		}
		@Override
		public void onQueryFail(int error) {
			Log.i("GooglePay: ","查询失败");
			Toast.makeText(getApplication(), "查询失败", Toast.LENGTH_SHORT).show();
			TipsInfo tipsInfo = new TipsInfo();   
			  tipsInfo.setCode(362492);
			  tipsInfo.setMessage("查询错误");
			  Intent intent = new Intent();
			  intent.putExtra("tipsInfo",tipsInfo);
			setResult(562488, intent);
			finish();
		}

		@Override
		public void onQueryError() {
			Log.i("GooglePay: ","查询错误");
			Toast.makeText(getApplication(), "查询错误", Toast.LENGTH_SHORT).show();
			TipsInfo tipsInfo = new TipsInfo();   
			  tipsInfo.setCode(362492);
			  tipsInfo.setMessage("查询错误");
			  Intent intent = new Intent();
			  intent.putExtra("tipsInfo",tipsInfo);
			setResult(562488, intent);
			finish();
		}
		 
	   

	}
}
