/*
 * Opens the signed-in user's upload address in whichever app handles it, then closes the popup.
 * Every "http" in the base URL becomes "upload", so an http-scheme base turns into an
 * upload-scheme one. Then "101/", the user hash, "/" and the user id are appended. A signed-in
 * user is required.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class UploadClickListener implements View.OnClickListener {
    final GTUserProfile profile;
    final MoreOptionsPopup quickAction;

    UploadClickListener(GTUserProfile gTUserProfile, MoreOptionsPopup quickAction) {
        this.profile = gTUserProfile;
        this.quickAction = quickAction;
    }

    public void onClick(View view) {
        String url = this.profile.currentUser.getBaseUrl().replace("http", "upload");
        url = url + "101/" + this.profile.currentUser.getHash() + "/" + this.profile.currentUser.getUserId();
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(url));
        this.profile.startActivity(myIntent);
        this.quickAction.dismiss();
    }
}
