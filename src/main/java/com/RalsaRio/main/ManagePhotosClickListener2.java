/*
 * Closes the options popup and opens ManagePhotos for a result with request code 3. It passes the
 * current account's fields together with manage mode 4.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class ManagePhotosClickListener2 implements View.OnClickListener {

	final ShareActivity activity;
	final ChatOptionsPopup popup;

	ManagePhotosClickListener2(ShareActivity activity, ChatOptionsPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		UserSettings lu = FFMApp.getAccount();
		Intent in = new Intent(activity, ManagePhotos.class);
		Bundle extras = new Bundle();
		// Without an account only the manage and forresult extras are sent; with one, its title,
		// thumbUrl and subject go under user_id, hash_code and pixUrl.
		if (lu != null) {
			extras.putString("user_id", lu.title);
			extras.putString("hash_code", lu.thumbUrl);
			extras.putString("pixUrl", lu.subject);
		}
		extras.putInt("manage", 4);
		extras.putBoolean("forresult", true);
		in.putExtras(extras);
		activity.startActivityForResult(in, 3);
	}

}
