package com.RalsaRio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.RalsaRio.main.FFMApp;

/**
 * Opens links in the app that shows them (browser, store).
 */
public class LinkOpener {

	/**
	 * Opens url from the application context, so it runs as a new task.
	 */
	public static void open(String url) {
		if (url == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FFMApp.getContext().startActivity(intent);
	}

	/**
	 * Opens the app's own page in the store, where users rate it and leave comments.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		context.startActivity(intent);
	}
}
