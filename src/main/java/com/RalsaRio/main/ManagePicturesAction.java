package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens picture management from the popup.
 */
class ManagePicturesAction implements View.OnClickListener {

    final ffmList activity;
    final MoreOptionsPopup popup;

    ManagePicturesAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(activity, ManagePhotos.class);
        Bundle b = new Bundle();
        b.putString("user_id", activity.userId);
        b.putString("hash_code", activity.hashCode);
        b.putString("pixUrl", activity.pixUrl);
        b.putInt("manage", 3);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 8);
    }
}
