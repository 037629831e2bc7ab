/*
 * Closes the logo popup first, then asks the SetFFMUserLogo to upload the selected image.
 */
package com.RalsaRio.main;

import android.view.View;

class WallpaperClickListener implements View.OnClickListener
{
	final UserLogoPopupMenu owner;

	WallpaperClickListener(UserLogoPopupMenu f)
	{
		owner = f;
	}

	@Override
	public void onClick(View v)
	{	owner.dismiss();
		owner.logo.uploadSelectedImage();
	}
}
