/*
 * Opens the current user's online page with an ACTION_VIEW intent, then closes the popup; a
 * signed-in user is required.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ViewOnlineClickListener implements View.OnClickListener {
    
    final FFMUserProfile profile;

	ViewOnlineClickListener(FFMUserProfile profile, MoreOptionsPopup popupMenu) {
		this.profile = profile;
		this.popupMenu = popupMenu;
	}


	final MoreOptionsPopup popupMenu;
    
    @Override
    public void onClick(View v) {
        String url;
        // The address is the site URL with each "http" substring replaced by "upload". Then come
        // 101, a slash, the user's hash, a slash and the user id.
        url =  profile.currentUser.getSiteUrl().replace("http", "upload") + 101 + "/" + profile.currentUser.getHash() + "/" + profile.currentUser.getUserId();
        Intent view = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
        profile.startActivity(view);
        popupMenu.dismiss();
    }
}
