/*
 * Starts the frame animation of the fetch wheel inside the comment list's fetching layout.
 */
package com.RalsaRio.mblog;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class MBlogCommentListWheelStarter implements Runnable
{
	final MBlogCommentList commentList;
	
	MBlogCommentListWheelStarter(MBlogCommentList list)
	{
		commentList = list;
	}
	
	public void run()
	{
		ImageView wheel = (ImageView)commentList.fetchingLayout.findViewById(R.id.fetchWheel);   
	   	// The wheel's drawable must be an AnimationDrawable, or this cast throws.
	   	AnimationDrawable frameAnimation = (AnimationDrawable)wheel.getDrawable();		        
	   	frameAnimation.start();
	}
}
