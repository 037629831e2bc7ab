/*
 * When run, starts the fetch wheel's frame animation; the wheel's drawable must be an
 * AnimationDrawable, or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class UserLogoAnimationRunner implements Runnable
{	final SetFFMUserLogo logo;

	UserLogoAnimationRunner(SetFFMUserLogo sl)
	{	logo = sl;
	}

	@Override
	public void run()
	{	AnimationDrawable spinner = (AnimationDrawable)logo.fetchWheel.getDrawable();
		spinner.start();
	}
}
