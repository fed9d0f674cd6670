package com.common;

import java.io.Serializable;

/**
 * A code and its message: why a payment did not go through, handed back to the game with result
 * 562488, and the base of the other results.
 */
public class TipsInfo implements Serializable {
	private int code;
	private String message;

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
}
