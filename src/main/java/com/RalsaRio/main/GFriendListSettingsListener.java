/*
 * Opens Settings with FLAG_ACTIVITY_CLEAR_TOP, passing the friend list's user_id and hash_code
 * along with refresh, online and uidlst all set to true.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GFriendListSettingsListener implements View.OnClickListener {

    final GFriendList friendList;

    GFriendListSettingsListener(GFriendList a) {
        friendList = a;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(friendList, Settings.class);

        // With CLEAR_TOP, an existing Settings instance in the task is brought forward and the
        // activities above it are finished, instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b = new Bundle();

        b.putString("user_id", friendList.userId);
        b.putString("hash_code", friendList.hashCode);

        b.putBoolean("refresh", true);
        b.putBoolean("online", true);
        b.putBoolean("uidlst", true);

        intent.putExtras(b);

        friendList.startActivity(intent);
    }
}
