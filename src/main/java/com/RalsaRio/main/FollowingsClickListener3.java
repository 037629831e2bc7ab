/*
 * Opens the signed-in user's followings in FriendList, passing the user's id and name with
 * "profile" set to true and "type" set to "followings".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class FollowingsClickListener3 implements View.OnClickListener {

    final FFMPictureMulList list;

    FollowingsClickListener3(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // A null user means nobody is signed in, so a toast is shown and no activity is opened.
        if (list.user == null) {
            Toast.makeText(list.context, "You aren't signed in.", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(list.context, FriendList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Bundle bundle = new Bundle();
            bundle.putString("uid", list.user.userId);
            bundle.putString("uname", list.user.userName);
            bundle.putBoolean("profile", true);
            bundle.putString("type", "followings");
            intent.putExtras(bundle);
            list.startActivity(intent);
        }
    }
}
