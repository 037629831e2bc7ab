/*
 * Dismisses the MoreOptionsPopup and opens MediaLibrary for a result with type "VD", "manage" 4
 * and request code 15.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens the media library for videos.
 */
class MediaLibraryVideoAction implements View.OnClickListener {
    final ffmList activity;
    final MoreOptionsPopup popup;

    MediaLibraryVideoAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(activity, MediaLibrary.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses a MediaLibrary already on top of the task rather than
        // stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putString("type", "VD");
        b.putInt("manage", 4);
        intent.putExtras(b);
        // Request code 15 separates this result from the ringtone variant's 14.
        activity.startActivityForResult(intent, 15);
    }
}
