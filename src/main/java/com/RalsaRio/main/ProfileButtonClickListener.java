/*
 * Handles the profile's action buttons by view id: talk, add friend, follow or stop following, and
 * accept or reject. A signed-out viewer only gets a toast. Talk runs TalkStatusTask behind a
 * progress message when the profile is online. Otherwise it opens a send-message web page.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;

class ProfileButtonClickListener implements View.OnClickListener{
	final GTUserProfile profile;

	ProfileButtonClickListener (GTUserProfile profile) {
		this.profile = profile;
	}
	
	public void onClick(View view) {
		if(profile.currentUser == null)
			Toast.makeText(profile.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
		else{
		int viewid = view.getId();
		
		if(viewid == R.id.talk) {
			if(profile.isOnline) {
				profile.showProgress("Processing...");
			    // The task receives the profile uid as its only argument.
			    new TalkStatusTask(profile).execute(new String[]{profile.profileUid});
			} else {
				try{
					// The user name goes through the platform-default URLEncoder.encode. Any
					// exception while building or opening the link is swallowed, so the click then
					// does nothing.
					Uri uri = Uri.parse(profile.blogUrl2+"iui/wSendPM.php?uid=" + profile.profileUid + "&tname=" + URLEncoder.encode(profile.profileUserName));
					Intent sendnmsg = new Intent(Intent.ACTION_VIEW, uri);
					profile.startActivity(sendnmsg);
				}catch(Exception e){}
			}
		} else if(viewid == R.id.addfriend) {
			profile.showAddFriendMenu();
		} else if(viewid == R.id.followuser) {
			// isFollowed chooses the action: "stop" when already followed, "follow" otherwise.
			if(profile.isFollowed) {
				profile.sendFriendAction("stop", null);
			} else {
				profile.sendFriendAction("follow", null);
			}
		} else if(viewid == R.id.accept) {
			// Accept and reject differ only in the code they pass to createConfirmDialog.
			profile.createConfirmDialog("APP").show();
		} else if(viewid == R.id.reject){
			profile.createConfirmDialog("REJ").show();
		}
		}
	}

}
