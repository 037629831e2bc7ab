/*
 * Android Handler that, whenever it handles a message, has the shared action's image loader
 * display the blog item's user logo with the profile listener attached, logging any exception.
 */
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
            // The message itself is ignored; the action's fields are read only when the message is
            // handled.
            action.imageLoader.displayImageWithClick(action.blogItem.userId, action.userLogo, 4, R.drawable.userlogo, action.blogItem.userId, action.profileListener);
        } catch (Exception e) {
            AppLog.logVerbose("Exception", e.toString());
        }
    }
}
