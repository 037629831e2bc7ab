/*
 * Handler that shows the player's user layout and loads the current item's user logo for any
 * message. The logo is keyed by userId and clicks go to userClickListener. currentItem must be
 * non-null.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayerUserImageHandler extends Handler {
    final StreamPhotoPlayer player;
    PlayerUserImageHandler(StreamPhotoPlayer param) {
        super();
        this.player = param;
    }

    public void handleMessage(Message msg) {

        player.userLayout.setVisibility(View.VISIBLE);

        player.imageManager.displayImageWithClick(player.currentItem.userId,
                player.userLogo, 4, R.drawable.userlogo, player.currentItem.userId, player.userClickListener);


    }


};
