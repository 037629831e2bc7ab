package com.RalsaRio.main;

import android.os.Message;

import java.util.Hashtable;

/**
 * Loads a room's chats in the background and hands the reply to the given Message's handler as
 * its obj.
 */
class ChatLoader implements Runnable {
	final MediaHelper apiClient;
	final String url;
	String cookie;
	Hashtable params;
	Message message;

	ChatLoader(MediaHelper apiClient, String url) {
		this.apiClient = apiClient;
		this.url = url;
	}

	/**
	 * Fetches the chats of roomId for uid, signed in with the session cookie; type is the kind of
	 * list ("chat").
	 */
	public void load(String uid, String cookie, String type, String roomId, String roomName, String roomType, Message msg) {
		ChatLoader loader = new ChatLoader(apiClient, url);
		loader.cookie = cookie == null ? "" : cookie;
		loader.params = new Hashtable();
		loader.params.put("rid", roomId);
		loader.params.put("v", FFMApp.getVersion());
		loader.params.put("lmt", "30");
		loader.params.put("typ", type);
		if (uid != null) {
			loader.params.put("uid", uid);
		}
		if (roomName != null) {
			loader.params.put("rnm", roomName);
		}
		if (roomType != null) {
			loader.params.put("rtp", roomType);
		}
		loader.message = msg;
		new Thread(loader).start();
	}

	public void run() {
		message.obj = apiClient.requestPost(url, cookie, params, Boolean.FALSE);
		message.sendToTarget();
	}
}
