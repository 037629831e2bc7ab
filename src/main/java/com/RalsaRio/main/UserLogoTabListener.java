/*
 * Switches the logo picker between external and phone storage. A click on the tab that is already
 * selected returns at once. Otherwise the click swaps the tab backgrounds and updates
 * useExternalStorage, storageVolume and useFallbackPicker, then requeries the images into the
 * photo adapter.
 */
package com.RalsaRio.main;

import android.view.View;

class UserLogoTabListener implements View.OnClickListener
{	final SetFFMUserLogo logo;

	UserLogoTabListener(SetFFMUserLogo sl)
	{	logo = sl;
	}

	@Override
	public void onClick(View v)
	{	if(v == logo.sdCardButton)
		{	if(logo.useExternalStorage == true) return;
			logo.sdCardButton.setBackgroundResource(R.drawable.tab_btn_focused);
			logo.internalButton.setBackgroundResource(R.drawable.tab_btn_normal);
			logo.useExternalStorage = true;
			logo.storageVolume = "external";
			// External storage turns the fallback picker off.
			logo.useFallbackPicker = logo.androidMajorVersion >= 2 ? false : false;
		}

		else if(v == logo.internalButton)
		{	if(logo.useExternalStorage == false) return;
			logo.sdCardButton.setBackgroundResource(R.drawable.tab_btn_normal);
			logo.internalButton.setBackgroundResource(R.drawable.tab_btn_focused);
			logo.useExternalStorage = false;
			logo.storageVolume = "phoneStorage";
			// Phone storage always uses the fallback picker, so its cells load through the image
			// cache.
			logo.useFallbackPicker = true;
		}

		// Also runs for a view that is neither tab; changeCursor closes the previous cursor.
		logo.photoAdapter.changeCursor(logo.queryImages());
	}
}
