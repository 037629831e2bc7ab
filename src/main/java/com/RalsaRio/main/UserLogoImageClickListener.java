package com.RalsaRio.main;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/** Listener to track clicks on the image view */
class UserLogoImageClickListener implements View.OnClickListener
{	final SetFFMUserLogo logo;

	UserLogoImageClickListener(SetFFMUserLogo sl)
	{	logo = sl;
	}

	@Override
	public void onClick(View v)
	{	ClickableImage ci = (ClickableImage)v;
		String id = (String)ci.getPayload();
		// Combines the current storage volume with the tapped cell's id payload. The popup reads
		// the image from selectedUri.
		logo.selectedUri = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri(logo.storageVolume), id);
		(new UserLogoPopupMenu(logo, v)).show();
	}
}
