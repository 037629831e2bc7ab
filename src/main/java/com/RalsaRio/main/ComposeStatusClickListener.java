/*
 * Starts PublicStatus for the profile's uid with type 1 and request code 1. It asks for compose
 * mode only when the signed-in user is looking at their own profile.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ComposeStatusClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	ComposeStatusClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		Intent sitem = new Intent(profile.context, com.RalsaRio.main.PublicStatus.class);
		sitem.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();
		extras.putString("uid", profile.profileUid);
		// currentUser is null-checked first, so a signed-out viewer gets the status view without
		// isCompose rather than a NullPointerException.
		if((profile.currentUser != null) && profile.currentUser.uid.equals(profile.profileUid)) {
			extras.putBoolean("isCompose", true);
		}
		extras.putInt("type", 1);
		sitem.putExtras(extras);
		profile.startActivityForResult(sitem, 1);
	}

}
