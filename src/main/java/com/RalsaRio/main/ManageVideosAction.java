/*
 * Dismisses the MoreOptionsPopup and opens ManageVideos for a result with request code 3. It
 * passes the activity's user id, hash code and video URL.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens video management from the popup.
 */
class ManageVideosAction implements View.OnClickListener {
    final ffmList activity;
    final MoreOptionsPopup popup;

    ManageVideosAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(activity, ManageVideos.class);
        Bundle b = new Bundle();
        b.putString("user_id", activity.userId);
        b.putString("hash_code", activity.hashCode);
        b.putString("vidUrl", activity.videoUrl);
        // "manage" 3 is the only difference from the logged-in branch of VideoUploadAction, which
        // sends 4 under the same request code.
        b.putInt("manage", 3);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 3);

    }
}
