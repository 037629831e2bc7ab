/*
 * Opens the profile screen for the author of the player's current item, passing user id, name and
 * blog URL as extras; REORDER_TO_FRONT brings an existing profile activity forward instead of
 * stacking a new one.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlayerProfileClick implements View.OnClickListener {
    final SnapshotPhotoPlayer player;

    PlayerProfileClick(SnapshotPhotoPlayer outer) {
        player = outer;
    }

    public void onClick(View view) {
        Intent intent = new Intent(player.context, FFMUserProfile.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle mBundle = new Bundle();
        mBundle.putString("uid", player.blogItem.userId);
        mBundle.putString("unm", player.blogItem.userName);
        mBundle.putString("blog", player.blogItem.blogUrl);
        intent.putExtras(mBundle);
        player.startActivity(intent);
    }
}
