package com.common;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The outcome of restoring purchases, handed back to the game with result 462488.
 */
public class RestoreResultMessage extends TipsInfo {
	private List<Purchase> purchases;

	public List<Purchase> getPurchases() {
		return purchases;
	}

	public void setPurchases(List<Purchase> purchases) {
		this.purchases = purchases;
	}
}
