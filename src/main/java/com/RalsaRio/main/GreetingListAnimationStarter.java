/*
 * When run, starts the frame animation of the list's fetch wheel; the wheel's drawable must be an
 * AnimationDrawable or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class GreetingListAnimationStarter implements Runnable
{
	final GreetingList list;

	GreetingListAnimationStarter(GreetingList a)
	{
		list = a;
	}
	
	@Override
	public void run()
	{
		AnimationDrawable frameAnimation = (AnimationDrawable) list.fetchWheel.getDrawable();
	    frameAnimation.start();
	}
}
