/*
 * Runnable that keeps a chat GIF view reference; running it does nothing.
 */
package com.RalsaRio.main;

class ChatGifNoopRunnable implements Runnable {
	final PersistentGIFViewChat chat;

	ChatGifNoopRunnable(PersistentGIFViewChat c) {
		chat = c;
	}

	@Override
	public void run() {		
	}		
}
