/*
 * Opens Social with FLAG_ACTIVITY_CLEAR_TOP, passing the friend list's user_id and hash_code along
 * with refresh, online and uidlst all set to true.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GFriendListSocialListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListSocialListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(friendList, Social.class);

        // An existing Social instance in the task is brought forward and the activities above it
        // are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle extras = new Bundle();

        extras.putString("user_id", friendList.userId);
        extras.putString("hash_code", friendList.hashCode);

        extras.putBoolean("refresh", true);
        extras.putBoolean("online", true);
        extras.putBoolean("uidlst", true);

        intent.putExtras(extras);

        friendList.startActivity(intent);
    }
}
