package com.RalsaRio.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Talk background settings in the app's "RalsaRio" preferences, and the saved background
 * picture put on a view.
 */
public class PrefsHelper {

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return context.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Shows the picture file at path as the view's background; a missing or unreadable file
	 * leaves the background as it is.
	 */
	public static void setBackground(Context context, String path, View view) {
		Drawable background = Drawable.createFromPath(path);
		if (background != null && view != null) {
			view.setBackgroundDrawable(background);
		}
	}
}
