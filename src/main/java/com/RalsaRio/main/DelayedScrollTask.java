/*
 * Starts the frame animation of the list's fetch wheel when run; the wheel's drawable must be an
 * AnimationDrawable, or the cast fails.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class DelayedScrollTask implements Runnable {
	DelayedScrollTask(WallpaperList wallpaper) {
		this.list = wallpaper;
	}

	final WallpaperList list;

	public void run() {
		((AnimationDrawable) list.fetchWheel.getDrawable()).start();
	}
}
