/*
 * Click listener for the topic popup's clear button; it dismisses the popup without submitting any
 * text.
 */
package com.RalsaRio.quickaction;

import android.view.View;

class TopicCancelListener implements View.OnClickListener {
    final TopicPopup topicPopup;
    TopicCancelListener(TopicPopup topicPopup) {
        this.topicPopup = topicPopup;
    }
	@Override
	public void onClick(View v) {
		topicPopup.dismiss();
	}

}
