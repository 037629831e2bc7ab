/*
 * Hands messages with arg1 of 1 to the roll list's updateUserLogo, on the thread whose Looper
 * created it. Other messages are dropped.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class RollListHandler extends Handler {

    final MBlogRollList rollList;

    RollListHandler(MBlogRollList rollList){
        super();
        this.rollList = rollList;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.arg1==1){
            rollList.updateUserLogo(message);
        }
    }
}
