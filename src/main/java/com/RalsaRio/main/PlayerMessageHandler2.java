package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler2 extends Handler {
    final StreamPhotoPlayer player;
    PlayerMessageHandler2(StreamPhotoPlayer param) {
        super();
        this.player = param;
    }


    public void handleMessage(Message msg) {

        // Only arg1 == 1 is passed to showLoadedImage; others are dropped.
        if(msg.arg1 != 1) {return;}
        player.showLoadedImage(msg);



    }


};
