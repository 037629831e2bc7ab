/*
 * Receives the text a user submits from the topic popup's input field.
 */
package com.RalsaRio.quickaction;

public interface TextSubmitListener {
	public void onTextSubmitted(String s);
}
