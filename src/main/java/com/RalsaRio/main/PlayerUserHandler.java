/*
 * On any message, reveals the player's user view and loads the item author's logo into the
 * clickable image, passing the userlogo drawable and clickListener.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayerUserHandler extends Handler {
    final SnapshotPhotoPlayer player;

    PlayerUserHandler(SnapshotPhotoPlayer outer) {
        player = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        player.userView.setVisibility(View.VISIBLE);
        player.imageCache.displayImageWithClick(player.blogItem.userId, player.clickableImage, 4, R.drawable.userlogo, player.blogItem.userId, player.clickListener);
    }
}
