/*
 * Runnable that starts the spinning wheel inside the fetching layout, since the frames of an
 * AnimationDrawable do not play until start is called.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class WheelAnimStarter3 implements Runnable {
	
	final FriendListMBlog blog;
	
	WheelAnimStarter3(FriendListMBlog blog) {
		this.blog = blog;
	}
	
	public void run() {
		ImageView view = (ImageView)blog.fetchingLayout.findViewById(R.id.wheelAnim);
		AnimationDrawable anim = (AnimationDrawable)view.getDrawable();
		anim.start();
	}
}
