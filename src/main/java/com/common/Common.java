/*
 * Reports a finished purchase to a server. sendMessage form-encodes the order fields and posts
 * them to the notify URL on OkHttp's background thread. The reply text is then passed to a
 * PayListener on the main thread. The call returns at once, and a network failure is only logged
 * and never reaches the listener.
 */
package com.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solbeBex.pay.PayListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Common {

	/**
	 * Posts a finished purchase to the notify URL as a form; the answer's text reaches the listener
	 * on the main thread.
	 */
	public static void sendMessage(Context context, String appId, String userId, String notifyUrl, String price,
								   String purchaseData, String orderId, String extinfo, String sku,
								   final PayListener listener) {
		RequestBody requestBody = new FormEncodingBuilder().add("appId", appId).add("userId", userId)
				.add("price", price).add("purchaseData", purchaseData).add("orderId", orderId)
				.add("extinfo", extinfo).add("sku", sku).build();
		Request request = new Request.Builder().url(notifyUrl).post(requestBody).build();
		// A Handler on the main looper is what moves the listener call off OkHttp's worker thread,
		// so the listener can touch the UI.
		final Handler handler = new Handler(Looper.getMainLooper());
		// enqueue runs the request on OkHttp's own thread. Every HTTP status, error codes
		// included, arrives in onResponse; only I/O failures go to onFailure.
		new OkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				// The body is read here, still off the main thread, because string() does network
				// I/O. Only the finished text is posted.
				final String responseText = response.body().string();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.responseMessage(responseText);
					}
				});
			}

			@Override
			public void onFailure(Request failedRequest, IOException e) {
				Log.e("GooglePay: ", "通知失败: " + e);
			}
		});
	}
}
