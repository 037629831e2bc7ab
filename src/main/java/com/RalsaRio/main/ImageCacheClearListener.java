/*
 * Clears the logo image cache held by the popup's ffmList, confirms it with a Toast and closes the
 * popup.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class ImageCacheClearListener implements OnClickListener {
	final ImageCacheSettingsView owner;
	
	ImageCacheClearListener(ImageCacheSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.list.logoCache.clearCache();
		Toast.makeText(owner.list, "Image cache has been cleared.", Toast.LENGTH_LONG).show();
		owner.dismiss();
	}
	
}
