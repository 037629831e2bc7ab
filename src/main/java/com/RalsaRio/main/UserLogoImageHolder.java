package com.RalsaRio.main;

import android.widget.ImageView;

/**
 * Holds a logo view and the cache key of the image it waits for.
 */
class UserLogoImageHolder
{
	ImageView view;
	String key;

	final SetFFMUserLogo owner;

	UserLogoImageHolder(SetFFMUserLogo f)
	{
		owner = f;
	}
}
