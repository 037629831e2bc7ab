/*
 * Starts the spinner animation in FBUserList's fetching layout when run. The wheel image's
 * drawable must be an AnimationDrawable, or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class WheelAnimationRunner implements Runnable
{
	final FBUserList activity;
	WheelAnimationRunner(FBUserList a)
	{
		activity = a;
	}
	@Override
	public void run()
    {
	 ImageView imgview = (ImageView) activity.fetchingLayout.findViewById(R.id.wheelAnim);
     AppLog.logVerbose("imgview",imgview.toString());
     AnimationDrawable frameanim = (AnimationDrawable) imgview.getDrawable();
     AppLog.logVerbose("frame",frameanim.toString());
	 frameanim.start();   
    }  
}
