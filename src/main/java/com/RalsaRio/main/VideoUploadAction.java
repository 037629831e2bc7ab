/*
 * Dismisses the MoreOptionsPopup, then branches on the activity's loggedIn flag. A logged-in user
 * goes straight to ManageVideos with the user id, hash code and video URL, and any other user is
 * sent to LoginActivity.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens video management for upload, or the login screen when not logged in.
 */
class VideoUploadAction implements View.OnClickListener {
    final ffmList activity;
    final MoreOptionsPopup popup;

    VideoUploadAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();


        if (activity.loggedIn) {
                Intent intent = new Intent(activity, ManageVideos.class);
                Bundle b = new Bundle();
                b.putString("user_id", activity.userId);
                b.putString("hash_code", activity.hashCode);
                b.putString("vidUrl", activity.videoUrl);
                // "manage" 4 goes with request code 3; ManageVideosAction uses the same request
                // code with "manage" 3.
                b.putInt("manage", 4);
                intent.putExtras(b);
                activity.startActivityForResult(intent, 3);
        } else {
                // "upload video" is stored in pendingAction before LoginActivity starts under
                // request code 5. ToneUploadAction shares that code with "upload tone", so only
                // this string tells the two apart.
                activity.pendingAction = "upload video";
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 5);
        }

    }
}
