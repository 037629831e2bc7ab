/*
 * Opens ManagePhotos from the upload screen's options popup and asks for a result back.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class ManagePhotosClickListener5 implements View.OnClickListener {
	final UploadActivity activity;
	final ChatOptionsPopup quickAction;
	
	ManagePhotosClickListener5(UploadActivity activity, ChatOptionsPopup quickAction) {
		this.activity = activity;
		this.quickAction = quickAction;
	}

	public void onClick(View v) {
		// The popup is dismissed before the new screen is started.
		quickAction.dismiss();
		UserSettings account = FFMApp.getAccount();
		Intent i = new Intent(activity, ManagePhotos.class);
		Bundle b = new Bundle();
		// With no signed-in account the three account extras are left out, and only manage and
		// forresult are sent.
		if(account != null) {
			// The extra keys differ from the UserSettings field names: title goes as user_id,
			// thumbUrl as hash_code and subject as pixUrl.
			b.putString("user_id", account.title);
			b.putString("hash_code", account.thumbUrl);
			b.putString("pixUrl", account.subject);
			
		}
		b.putInt("manage", 4);
		b.putBoolean("forresult", true);
		i.putExtras(b);
		// Request code 3 identifies this launch when the result comes back to the activity's
		// onActivityResult.
		activity.startActivityForResult(i, 3);
	}

}
