package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens the media library for pictures.
 */
class PictureLibraryAction implements View.OnClickListener {

    final ffmList activity;
    final MoreOptionsPopup popup;

    PictureLibraryAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(activity, MediaLibrary.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putString("type", "SS");
        b.putInt("manage", 4);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 13);
    }
}
