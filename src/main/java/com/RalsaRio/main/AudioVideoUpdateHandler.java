package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.util.AppLog;

class AudioVideoUpdateHandler extends Handler {
    final AudioVideoAction action;

    AudioVideoUpdateHandler(AudioVideoAction audioVideoAction) {
        this.action = audioVideoAction;
    }

    public void handleMessage(Message m) {
        try {
            action.imageLoader.displayImageWithClick(action.item.itemId, action.image, 4, R.drawable.userlogo, action.item.itemId, action.listener);
        } catch (Exception e) {
            AppLog.logVerbose("Exception", e.toString());
        }
    }
}
