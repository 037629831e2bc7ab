package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens the user's blog album filtered to pictures.
 */
class BlogAlbumPictureAction implements View.OnClickListener {

    final ffmList activity;
    final MoreOptionsPopup popup;

    BlogAlbumPictureAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(activity, BlogAlbum.class);
        Bundle b = new Bundle();
        b.putString("uid", activity.userId);
        b.putString("uname", activity.userName);
        b.putString("user_id", activity.userId);
        b.putString("hash_code", activity.hashCode);
        b.putString("item_type", "SS");
        b.putBoolean("detail", false);
        b.putBoolean("public", false);
        b.putInt("source", 6);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 6);
    }
}
