package com.RalsaRio.main;

import android.widget.ImageView;

/**
 * Holds a thumbnail view and its path for one cell of the owning activity.
 */
class UserLogoImageHolder
{
	ImageView thumb;
	String path;

	final SetFFMUserLogo owner;

	UserLogoImageHolder(SetFFMUserLogo f)
	{
		owner = f;
	}
}
