/*
 * Robolectric shadow of BillingClient that makes purchases succeed and holds one purchase.
 * launchBillingFlow posts an OK result for the asked SKU to the main looper, and queryPurchases
 * returns a "vip" purchase for any SKU type. Both use purchase(), whose order id GPA.1 and
 * signature "sig" the pay tests assert.
 */
package com.solbeBex.pay.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * Tests only: makes the billing stand-in's purchase go through and hold one subscription.
 */
@Implements(BillingClient.class)
public class PaidBillingClient {
    @RealObject
    private BillingClient realClient;

    static Purchase purchase(String sku) {
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + sku + "\",\"purchaseTime\":1}", "sig");
    }

    @Implementation
    protected int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        // Reads the listener the client was built with from its private field "listener". Posting
        // keeps the answer for later, as from the billing service.
        final PurchasesUpdatedListener listener = ReflectionHelpers.getField(realClient, "listener");
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(purchase(params.getSku()))));
        return BillingClient.BillingResponse.OK;
    }

    @Implementation
    protected Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(Collections.singletonList(purchase("vip")));
    }
}
