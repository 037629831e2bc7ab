/*
 * Dismisses the chat options popup and opens the manage photos screen, carrying the current
 * account's keys when there is an account.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class ManagePhotosClickListener6 implements View.OnClickListener {
	final FFMPMMList list;
	final ChatOptionsPopup quickAction;
	
	ManagePhotosClickListener6(FFMPMMList list, ChatOptionsPopup quickAction) {
		this.list = list;
		this.quickAction = quickAction;
	}
	
	@Override
	public void onClick(View v) {
        // The popup is dismissed first so it does not stay over the screen being opened.
        quickAction.dismiss();
        UserSettings mUser = FFMApp.getAccount();
        Intent mIntent = new Intent(list, ManagePhotos.class);
    	Bundle mBundle = new Bundle();
    	// With no account the three user keys are left out, but the screen still opens with the
    	// manage code and receiver.
    	if (mUser != null) {
    		mBundle.putString("user_id", mUser.title);
    		mBundle.putString("hash_code", mUser.thumbUrl);
    		mBundle.putString("pixUrl", mUser.subject);
    	}
    	// manage is fixed at 888 here.
    	mBundle.putInt("manage", 888);
        mIntent.putExtras(mBundle);
		// A fresh receiver bound to this list is sent with the intent under the key receiver.
		mIntent.putExtra("receiver", new FFMPMMList.MyResultReceiver(list, null));
        list.startActivity(mIntent);
	}
}
