package com.common;

import java.io.Serializable;

/**
 * The reason a payment did not go through, handed back to the game with result 562488.
 */
public class TipsInfo implements Serializable {
	private int code;
	private String message;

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
