/*
 * Starts the frame animation of the loading wheel inside NearMeList's fetchingLayout, logging the
 * image view and drawable first. The wheel's drawable must be an AnimationDrawable, or the cast
 * throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class NearMeWheelAnimRunnable implements Runnable
{
	final NearMeList activity;
	
	NearMeWheelAnimRunnable(NearMeList c) {activity=c;}

	@Override
	public void run() 
	{
        ImageView imgView=(ImageView)activity.fetchingLayout.findViewById(R.id.wheelAnim);
        AppLog.logVerbose("imgview", imgView.toString());
        AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getDrawable();
        AppLog.logVerbose("frame", frameAnimation.toString());
        frameAnimation.start();
	}
}
