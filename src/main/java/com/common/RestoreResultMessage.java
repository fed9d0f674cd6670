package com.common;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of restoring purchases, handed back to the game with result 462488.
 */
public class RestoreResultMessage implements Serializable {
	private int code;
	private String message;
	private List<Purchase> purchases;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Purchase> getPurchases() {
		return purchases;
	}

	public void setPurchases(List<Purchase> purchases) {
		this.purchases = purchases;
	}
}
