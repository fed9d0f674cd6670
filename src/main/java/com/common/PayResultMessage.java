package com.common;

/**
 * The notify URL's answer to a purchase, read from its JSON.
 */
public class PayResultMessage extends TipsInfo {

	@Override
	public String toString() {
		return "PayResultMessage{code=" + getCode() + ", message=" + getMessage() + "}";
	}
}
