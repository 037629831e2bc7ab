/*
 * Runnable that starts the wheel animation inside the user list's fetching layout; that
 * ImageView's drawable must be an AnimationDrawable, or the cast throws.
 */
package com.RalsaRio.mblog;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class FetchWheelStarter2 implements Runnable {
	final MBlogUserList userList;
    FetchWheelStarter2(MBlogUserList userList) {
		this.userList = userList;
	}
	public void run() {
        ImageView imageView = (ImageView) userList.fetchingLayout.findViewById(R.id.fetchWheel);
        AnimationDrawable wheelAnimation = (AnimationDrawable) imageView.getDrawable();
        wheelAnimation.start();
    }
}
