/*
 * Uses the profile's isLoading flag as a two-state toggle. One click expands the about section.
 * The next collapses it and opens the profile web page. Any exception is ignored.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProfileToggleClickListener implements View.OnClickListener {
	final GTUserProfile profile;

	ProfileToggleClickListener (GTUserProfile profile) {
		this.profile = profile;
	}

	public void onClick(View v) {
		try{
			if (profile.isLoading) {
				profile.isLoading = false;
				profile.setAboutExpanded(false);
				// The flag is cleared and the section collapsed before the page opens, so a failed
				// start still leaves the toggle reset.
				Uri uri = Uri.parse(profile.blogUrl2+"iui/wprof.php?uid=" + profile.profileUid);
				Intent foruminfo = new Intent(Intent.ACTION_VIEW, uri);
				profile.startActivity(foruminfo);
			} else {
				profile.isLoading = true;
				profile.setAboutExpanded(true);
			}
		} catch (Exception e){}
	}

}
