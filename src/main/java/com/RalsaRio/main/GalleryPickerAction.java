/*
 * Dismisses the ChatOptionsPopup and starts GalleryPicker with a "manage" extra of 777. It calls
 * startActivity rather than startActivityForResult, so no result reaches the activity's
 * onActivityResult.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Opens the gallery picker.
 */
class GalleryPickerAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    GalleryPickerAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        Intent intent = new Intent(activity.context, GalleryPicker.class);
        Bundle b = new Bundle();
        b.putInt("manage", 777);
        intent.putExtras(b);
        activity.startActivity(intent);
    }
}
