package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProfileShareClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	ProfileShareClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		// Every "http" in the base URL becomes "upload", changing the scheme. The path carries the
		// hash and user id, in the order ManagePhotos reads them.
		String url = profile.currentUser.getBaseUrl().replace("http", "upload") + "101/" + profile.currentUser.getHash() + "/" + profile.currentUser.getUserId();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Results come back through a new MyResultReceiver of the profile.
		intent.putExtra("receiver", new MyResultReceiver(profile, null));
		profile.startActivity(intent);
	}

}
