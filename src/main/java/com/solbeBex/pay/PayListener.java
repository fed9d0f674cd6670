/*
 * Receives the reply text that Common.sendMessage gets back, on the main thread.
 */
package com.solbeBex.pay;

public interface PayListener {
	void responseMessage(String responseText);
}
