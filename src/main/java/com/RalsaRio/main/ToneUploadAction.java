/*
 * Dismisses the MoreOptionsPopup, then branches on the activity's loggedIn flag. A logged-in user
 * goes straight to ManageTones with the cookie, tone URL, user id and hash code, and any other
 * user is sent to LoginActivity.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens tone management for upload, or the login screen when not logged in.
 */
class ToneUploadAction implements View.OnClickListener {
    final ffmList activity;
    final MoreOptionsPopup popup;

    ToneUploadAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();



        if (activity.loggedIn) {
                Intent intent = new Intent(activity, ManageTones.class);
                Bundle b = new Bundle();
                b.putString("requireCookies", activity.cookie);
                b.putString("toneUrl", activity.toneUrl);
                b.putString("user_id", activity.userId);
                b.putString("hash_code", activity.hashCode);
                // "manage" 5 with request code 4 marks the upload path, unlike the "manage" 6 and
                // request code 99 launches of the tone management actions.
                b.putInt("manage", 5);
                intent.putExtras(b);
                activity.startActivityForResult(intent, 4);
        } else {
                // "upload tone" is stored in pendingAction before LoginActivity starts under
                // request code 5. VideoUploadAction uses the same code with "upload video", so
                // only this string tells the two apart.
                activity.pendingAction = "upload tone";
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 5);
        }


    }
}
