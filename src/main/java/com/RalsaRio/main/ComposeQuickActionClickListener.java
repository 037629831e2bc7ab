/*
 * Starts the same compose launch as ComposeClickListener: PublicStatus for the profile's uid, type
 * 1, isCompose true, request code 1. It then closes the MoreOptionsPopup that held the action.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ComposeQuickActionClickListener implements View.OnClickListener {
	final GTUserProfile profile;
	final com.RalsaRio.quickaction.MoreOptionsPopup quickAction;

	ComposeQuickActionClickListener (GTUserProfile profile, com.RalsaRio.quickaction.MoreOptionsPopup quickAction) {
		this.profile = profile;
		this.quickAction = quickAction;
	}

	public void onClick(View v) {
		Intent sitem = new Intent(profile.context, PublicStatus.class);
		sitem.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();
		extras.putString("uid", profile.profileUid);
		extras.putInt("type", 1);
		extras.putBoolean("isCompose", true);
		sitem.putExtras(extras);
		profile.startActivityForResult(sitem, 1);
		// The popup is dismissed only after the start call returns, so an exception from
		// startActivityForResult leaves it showing.
		quickAction.dismiss();
	}

}
