/*
 * Mutable record of a key, value, message and result code for an ImageLoader. SendMessageTask
 * treats result code 2 as more work.
 */
package com.RalsaRio.main;

import android.os.Message;

public class MessageRequest {
	final ImageLoader owner;
	String key;
	String value;
	Message message;
	Integer resultCode;
	
	public MessageRequest(ImageLoader owner) {
		this.owner = owner;
	}
}
