/*
 * Click handler that opens FFMUserProfile for the current item's user. It passes uid, user name
 * and blog in the extras.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlayerUserProfileListener implements View.OnClickListener {
    final StreamPhotoPlayer player;

    PlayerUserProfileListener(StreamPhotoPlayer param) {

        this.player = param;

    }

    public void onClick(View v) {
        Intent intent = new Intent(player.context, FFMUserProfile.class);

        // REORDER_TO_FRONT brings an existing profile activity forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Bundle bundle = new Bundle();
        bundle.putString("uid", player.currentItem.userId);
        bundle.putString("unm", player.userName);

        //for preload

        bundle.putString("blog", player.currentItem.blog);
        intent.putExtras(bundle);

        player.startActivity(intent);
    }




};
