/*
 * Quick-action item that closes the menu and opens FFMUserProfile for the picker's selected user.
 * The user is looked up in the app state. The profile opens only if that user exists and has a
 * background value, which becomes the subdomain of the blog URL sent along with the user id and
 * name.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class OpenProfileListener implements View.OnClickListener {
	final TalkInboxPicker picker;
	final QuickActionMenu quickAction;
	
	
	OpenProfileListener(TalkInboxPicker picker, QuickActionMenu quickAction) {
		this.picker = picker;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View view) {
		quickAction.dismiss();
		
		ChatterInfo chatter = picker.appState.getUser(picker.selectedUid);
		if (chatter != null && chatter.background != null) {
			String blog = "http://" + chatter.background + ".talkapp.example/";
			
			Intent profile = new Intent(picker, FFMUserProfile.class);
			
			profile.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle tokenbdl = new Bundle();
			tokenbdl.putString("uid", picker.selectedUid);
			tokenbdl.putString("unm", picker.selectedName);
			tokenbdl.putString("blog", blog);
			
			profile.putExtras(tokenbdl);
			picker.startActivity(profile);
		}
	}
}
