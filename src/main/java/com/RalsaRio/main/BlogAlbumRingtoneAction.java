/*
 * Dismisses the MoreOptionsPopup and starts BlogAlbum for a result with request code 6. It passes
 * the activity's user id, name and hash code, with item type "RT" and the detail and public flags
 * off.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens the user's blog album filtered to ringtones.
 */
class BlogAlbumRingtoneAction implements View.OnClickListener {
    final ffmList activity;
    final MoreOptionsPopup popup;

    BlogAlbumRingtoneAction(ffmList activity, MoreOptionsPopup popup) {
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
        // The same user id is put under both "uid" and "user_id".
        b.putString("user_id", activity.userId);
        b.putString("hash_code", activity.hashCode);
        // This is the only value that differs from BlogAlbumVideoAction, which sends "VD".
        b.putString("item_type", "RT");
        b.putBoolean("detail", false);
        b.putBoolean("public", false);
        b.putInt("source", 6);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 6);
    }
}
