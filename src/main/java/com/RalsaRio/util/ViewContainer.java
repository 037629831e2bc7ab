/*
 * A FrameLayout that shows or hides its public content view with the slide animations from
 * ImageDownloadUtils.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class ViewContainer extends FrameLayout
{

	public View content;
	private final LayoutInflater inflater;

	private Context context;
	
	public ViewContainer(Context context)
	{
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}


	public ViewContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * content must be set first. Showing it plays the slide-up and makes it visible. Hiding plays
	 * the slide-down and removes it from this container at once, so it must be added back before
	 * it can be shown again.
	 */
	public void setContentVisible(boolean isVisible)
	{
		if (isVisible)
		{
			Animation a = ImageDownloadUtils.getSlideUpAnimation();		
			content.startAnimation(a);
			content.setVisibility(View.VISIBLE);
		}
		else
		{
			Animation a = ImageDownloadUtils.getSlideDownAnimation();		
			content.startAnimation(a);
			removeView(content);
		}
	}

}
