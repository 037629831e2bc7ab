/*
 * Worker that downloads and caches one key/value pair for an ImageLoader. It keeps asking the
 * loader's queue for the next pair while the reply carries code 2. The static activeDownloads
 * counter is raised on entry and lowered on exit, each under the ImageLoader class lock.
 */
package com.RalsaRio.main;

import android.os.Message;

class SendMessageTask implements Runnable {
	final ImageLoader owner;
	final String key;
	final String value;
	final Message message;
	SendMessageTask(ImageLoader owner, String key, String value, Message message) {
		this.owner = owner;
		this.key = key;
		this.value = value;
		this.message = message;
	}

	@Override
	public void run() {
		synchronized(ImageLoader.class) { ImageLoader.activeDownloads++; }
		MessageRequest request = new MessageRequest(owner);
		request.key = key;
		request.value = value;
		request.message = message;
		// keep working while the queue hands back further requests with code 2
		do {
			owner.downloadAndCache(request.key, request.value);
			// A null reply or a code other than 2 ends the loop; otherwise the returned request's
			// key and value are downloaded next.
			request = owner.queueRequest(request.key, null, null, 2);
		} while (request != null && request.resultCode.intValue() == 2);
		synchronized(ImageLoader.class) { ImageLoader.activeDownloads--; }
	}
}
