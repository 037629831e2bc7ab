/*
 * Handler that closes the topic popup on any message, first showing a short toast when the
 * message's arg1 is positive.
 */
package com.RalsaRio.quickaction;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VoiceMessageHandler extends Handler {
    final TopicPopup topicPopup;
    VoiceMessageHandler(TopicPopup topicPopup) {
    	this.topicPopup = topicPopup;
    }
	@Override
	public void handleMessage(Message msg) {
        if (msg.arg1 > 0) Toast.makeText(topicPopup.context, "Voice Message has been posted.", Toast.LENGTH_SHORT).show();
        topicPopup.dismiss();
	}
}
