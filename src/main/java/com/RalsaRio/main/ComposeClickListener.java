/*
 * On click, starts PublicStatus in compose mode for the profile's uid and waits for its result
 * under request code 1. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing PublicStatus forward
 * instead of stacking another.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ComposeClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	ComposeClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		Intent sitem = new Intent(profile.context, com.RalsaRio.main.PublicStatus.class);
		sitem.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle extras = new Bundle();
		extras.putString("uid",profile.profileUid);
		extras.putInt("type",1);
		// isCompose is set on every click, whoever is signed in.
		extras.putBoolean("isCompose", true);
		sitem.putExtras(extras);
		profile.startActivityForResult(sitem, 1);
	}

}
