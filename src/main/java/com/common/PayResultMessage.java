package com.common;

import java.io.Serializable;

/**
 * The notify URL's answer to a purchase, read from its JSON.
 */
public class PayResultMessage implements Serializable {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "PayResultMessage{code=" + code + ", message=" + message + "}";
	}
}
