/*
 * Singleton around the Play BillingClient. Callers take the instance, set the three listeners and
 * the two id arrays, then call build(). That connects, and on a good setup queries product details
 * for the in-app ids and then the subscription ids. Purchases started with purchaseInApp or
 * purchaseSubs report back through the PurchasesUpdatedListener that build() installs. The
 * listeners are called without null checks, so each must be set before its callback can fire.
 * Likewise build() must run before any purchase or query, since those use the client it creates.
 */
package com.solbeBex.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

/**
 * Google Play 内购：连接、查询商品、购买、查询已购
 */
public class GoogleBillingUtil {
	private static GoogleBillingUtil instance = null;
	private Context context;
	private BillingClient billingClient;
	/**
	 * Empty arrays by default, so a type with no ids is skipped in queryInventory instead of being
	 * queried.
	 */
	private String[] inAppSKUS = new String[]{};
	private String[] subsSKUS = new String[]{};
	private OnPurchaseFinishedListener onPurchaseFinishedListener;
	private OnQueryFinishedListener onQueryFinishedListener;
	private OnStartSetupFinishedListener onStartSetupFinishedListener;

	private GoogleBillingUtil() {
	}

	/**
	 * One shared instance; each call makes the given context the one that builds the client.
	 */
	public static GoogleBillingUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleBillingUtil();
		}
		// The context is replaced on every call but is used only by build(), so the one passed
		// last before build() owns the client.
		instance.context = context;
		return instance;
	}

	public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
		onPurchaseFinishedListener = listener;
		return this;
	}

	public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
		onQueryFinishedListener = listener;
		return this;
	}

	public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
		onStartSetupFinishedListener = listener;
		return this;
	}

	/**
	 * Connects to the billing service. Set-up answers later, so the ids set after this call are
	 * the ones whose details are queried once it succeeds.
	 */
	public GoogleBillingUtil build() {
		// Each build() creates a fresh client with its own purchase listener; purchase results of
		// every launched flow come back through here.
		billingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
				// A response of OK with no purchase list is treated as a failure and reported with
				// code OK.
				if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
					onPurchaseFinishedListener.onPurchaseSuccess(purchases);
				} else {
					onPurchaseFinishedListener.onPurchaseFail(responseCode);
				}
			}
		}).build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {
				if (responseCode == BillingClient.BillingResponse.OK) {
					onStartSetupFinishedListener.onSetupSuccess();
					// The setup listener hears success before any query is sent. The two queries
					// then answer separately, so onQuerySuccess can fire once per type.
					queryInventory(BillingClient.SkuType.INAPP, inAppSKUS);
					queryInventory(BillingClient.SkuType.SUBS, subsSKUS);
				} else {
					onStartSetupFinishedListener.onSetupFail(responseCode);
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Losing the service connection is reported as onSetupError; nothing here
				// reconnects, and only another build() makes a new client.
				onStartSetupFinishedListener.onSetupError();
			}
		});
		return this;
	}

	private void queryInventory(String skuType, String[] skus) {
		// No ids means no query and no listener call at all.
		if (skus.length == 0) {
			return;
		}
		// A client that is not connected yet gets onQueryError instead of a request.
		if (!billingClient.isReady()) {
			onQueryFinishedListener.onQueryError();
			return;
		}
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
		billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(int responseCode, List<SkuDetails> list) {
				// As with purchases, OK with a null list counts as a failure.
				if (responseCode == BillingClient.BillingResponse.OK && list != null) {
					onQueryFinishedListener.onQuerySuccess(list);
				} else {
					onQueryFinishedListener.onQueryFail(responseCode);
				}
			}
		});
	}

	public void purchaseInApp(Activity activity, String sku) {
		purchase(activity, sku, BillingClient.SkuType.INAPP);
	}

	public void purchaseSubs(Activity activity, String sku) {
		purchase(activity, sku, BillingClient.SkuType.SUBS);
	}

	private void purchase(Activity activity, String sku, String skuType) {
		// When not connected, the purchase screen is never shown and onPurchError is called
		// instead.
		if (!billingClient.isReady()) {
			onPurchaseFinishedListener.onPurchError();
			return;
		}
		// Launching the flow returns immediately; the result arrives later in the
		// PurchasesUpdatedListener set in build().
		billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build());
	}

	/**
	 * The subscriptions the account holds, or null when the client is not connected.
	 */
	public List<Purchase> queryPurchasesSubs() {
		// A null return means the client was not ready, which callers can tell apart from a list.
		if (!billingClient.isReady()) {
			return null;
		}
		return billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
	}

	public String[] getInAppSKUS() {
		return inAppSKUS;
	}

	/**
	 * The ids are read only when setup finishes, so setting them after a successful connection
	 * does not query them.
	 */
	public void setInAppSKUS(String[] inAppSKUS) {
		this.inAppSKUS = inAppSKUS;
	}

	public String[] getSubsSKUS() {
		return subsSKUS;
	}

	public void setSubsSKUS(String[] subsSKUS) {
		this.subsSKUS = subsSKUS;
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseSuccess(List<Purchase> list);

		void onPurchaseFail(int responseCode);

		/** The client was not connected. */
		void onPurchError();
	}

	public interface OnQueryFinishedListener {
		void onQuerySuccess(List<SkuDetails> list);

		void onQueryFail(int responseCode);

		/** The client was not connected. */
		void onQueryError();
	}

	public interface OnStartSetupFinishedListener {
		void onSetupSuccess();

		void onSetupFail(int responseCode);

		/** The connection to the service was lost. */
		void onSetupError();
	}
}
