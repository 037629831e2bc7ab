/*
 * Runs one download thread's work for ImageLoader and keeps the thread alive while waiting
 * requests remain, so each thread drains the backlog that queueRequest parked when too many URLs
 * were pending.
 */
package com.RalsaRio.main;

import android.os.Message;

class DownloadRunnable implements Runnable {
	final ImageLoader cache;
	final String key;
	final String url;
	final Message message;
	
	DownloadRunnable(ImageLoader cache, String key, String url, Message message) {
		this.cache = cache;
		this.key = key;
		this.url = url;
		this.message = message;
	}
	
	@Override
	public void run() {
		synchronized(ImageLoader.class) { ImageLoader.activeDownloads++; }
		
		MessageRequest mr = new MessageRequest(cache);
		mr.key = key;
		mr.value = url;
		mr.message = message;
		
		// After each download, completing the key through queueRequest type 2 notifies that key's
		// Messages, and a result of 2 hands over the next waiting request to fetch next.
		do {
			cache.downloadAndCache(mr.key, mr.value);
			mr = cache.queueRequest(mr.key, null, null, 2);
			if(mr==null)
				break;
			else if(mr.resultCode!=2)
				break;
		} while(true);
		
		synchronized(ImageLoader.class) { ImageLoader.activeDownloads--; }
	}
}
