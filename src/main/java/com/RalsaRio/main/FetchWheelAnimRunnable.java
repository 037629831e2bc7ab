/*
 * Starts the frame animation of the fetchWheel image inside the owner's loading view; that image's
 * drawable must be an AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FetchWheelAnimRunnable implements Runnable {

	final ManageFriendLists owner;
	FetchWheelAnimRunnable(ManageFriendLists owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		ImageView fetchWheel  = (ImageView) owner.loadingView.findViewById(R.id.fetchWheel);
		((AnimationDrawable) fetchWheel.getDrawable()).start();
	}
}
