/*
 * Routes Handler messages to the photo player: a message with arg1 equal to 1 shows a picture, and
 * all others are ignored.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {
    final SnapshotPhotoPlayer player;

    PlayerMessageHandler(SnapshotPhotoPlayer outer) {
        player = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) player.showPicture(msg);
    }
}
