package com.RalsaRio.quickaction;

import android.view.View;

class TopicSendListener implements View.OnClickListener {
	final TopicPopup topicPopup;
    TopicSendListener(TopicPopup topicPopup) {
    	this.topicPopup = topicPopup;
    }
	@Override
	public void onClick(View v) {
		// setListener must have been called first. The text is delivered before the popup closes.
		topicPopup.listener.onTextSubmitted(topicPopup.input.getText().toString());
		topicPopup.dismiss();
	}

}
