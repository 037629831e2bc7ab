/*
 * Starts the preview's loading-wheel animation only if the image still uses CENTER_INSIDE, the
 * scale type startImageLoading sets. If the scale type has changed since, the run does nothing and
 * the AnimationDrawable cast is never reached.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class GreetingPreviewAnimationRunnable implements Runnable
{
	final GreetingPreviewPopup preview;

	GreetingPreviewAnimationRunnable(GreetingPreviewPopup p)
	{
		preview = p;
	}
	
	@Override
	public void run()
	{
		if (preview.image.getScaleType() == ImageView.ScaleType.CENTER_INSIDE)
		{
			AnimationDrawable frameAnimation = (AnimationDrawable) preview.image.getDrawable();
		    frameAnimation.start();
		}
	}
}
