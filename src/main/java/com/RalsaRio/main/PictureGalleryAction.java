package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens the app's picture list from the popup.
 */
class PictureGalleryAction implements View.OnClickListener {

    final ffmList activity;
    final MoreOptionsPopup popup;

    PictureGalleryAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(activity, FFMPictureList.class);
        activity.startActivity(intent);
    }
}
