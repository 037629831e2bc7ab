/*
 * Handles taps on the three cache-size radio buttons of ImageCacheSettingsView: it maps the tapped
 * button to a mode, stores it in the static ffmList.imageCacheMode, applies and saves it, shows a
 * confirmation and closes the popup.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class CacheSizeClickListener implements OnClickListener {
	final ImageCacheSettingsView owner;


	CacheSizeClickListener(ImageCacheSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are matched by identity: the third option gives mode 2, the second gives 1, and
		// any other view, including the first option, gives 0.
		if (v == owner.thirdOption) {
			ffmList.imageCacheMode = 2;
		} else if (v == owner.secondOption) {
			ffmList.imageCacheMode = 1;
		} else {
			ffmList.imageCacheMode = 0;
		}
		// Applied at once, then persisted under "imgcache" in the "RalsaRio" preferences.
		// commit writes synchronously.
		owner.list.loadLogoForMode(ffmList.imageCacheMode);
		SharedPreferences settings = owner.list.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor   = settings.edit();
		editor.putInt("imgcache", ffmList.imageCacheMode);
		editor.commit();					
		Toast.makeText(owner.list, "Image cache size has been changed.", Toast.LENGTH_LONG).show();	
		owner.dismiss();
	}
	
}
