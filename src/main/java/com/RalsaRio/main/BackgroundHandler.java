/*
 * Routes UI-thread messages to the backgrounds screen: a message with arg1 of 1 goes to
 * handleImageMessage, and any other arg1 value is dropped.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class BackgroundHandler  extends Handler {
	final TalkBackgrounds backgrounds;
	
	BackgroundHandler(TalkBackgrounds backgrounds){
		this.backgrounds = backgrounds;
	}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) { 
            case 1:
               	backgrounds.handleImageMessage(msg);
                break;
                default: break;
        }
    }   
}
