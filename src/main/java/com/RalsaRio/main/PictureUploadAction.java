package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens picture management for upload, or the login screen when not logged in.
 */
class PictureUploadAction implements View.OnClickListener {

    final ffmList activity;
    final MoreOptionsPopup popup;

    PictureUploadAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        if (activity.loggedIn) {
            Intent intent = new Intent(activity, ManagePhotos.class);
            Bundle b = new Bundle();
            b.putString("user_id", activity.userId);
            b.putString("hash_code", activity.hashCode);
            b.putString("pixUrl", activity.pixUrl);
            b.putInt("manage", 4);
            intent.putExtras(b);
            activity.startActivityForResult(intent, 8);
        } else {
            activity.pendingAction = "upload";
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 5);
        }
    }
}
