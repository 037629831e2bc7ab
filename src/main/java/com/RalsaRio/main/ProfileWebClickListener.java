/*
 * On click, opens wprof's sibling page wcmts.php for the profile's uid under blogUrl2 with
 * ACTION_VIEW. Any exception, such as no app to handle it, is swallowed.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProfileWebClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	ProfileWebClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		try{
			Uri uri = Uri.parse(profile.blogUrl2+"iui/wcmts.php?uid=" + profile.profileUid);
			Intent itview = new Intent(Intent.ACTION_VIEW, uri);
			profile.startActivity(itview);
		}catch(Exception e){}
	}

}
