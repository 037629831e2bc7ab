package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens Social with the current credentials. CLEAR_TOP brings back an existing Social in the task
 * and closes the activities above it.
 */
class GFriendListSocialListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListSocialListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        Intent intent1 = new Intent(friendList, Social.class);

        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b1 = new Bundle();

        b1.putString("user_id", friendList.userId);
        b1.putString("hash_code", friendList.hashCode);

        b1.putBoolean("refresh", true);
        b1.putBoolean("online", true);
        b1.putBoolean("uidlst", true);

        intent1.putExtras(b1);

        friendList.startActivity(intent1);
    }
}
