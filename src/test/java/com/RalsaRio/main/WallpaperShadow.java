package com.RalsaRio.main;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

/** The phone's wallpaper in the tests: keeps the picture last set (Robolectric's own shadow needs a newer SDK). */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

	static Bitmap wallpaper;

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}
}
