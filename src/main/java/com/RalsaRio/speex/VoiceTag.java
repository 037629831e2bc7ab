package com.RalsaRio.speex;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag of a voice clip view: the views that show its state, its link, the text shown when it is idle
 * and the message sent once its playback ends.
 */
public class VoiceTag {

	public TextView statusText;
	public ImageView statusIcon;
	public String url;
	public String idleText;
	public Message doneMessage;

	public VoiceTag(TextView statusText, ImageView statusIcon, String url, String idleText, Message doneMessage) {
		this.statusText = statusText;
		this.statusIcon = statusIcon;
		this.url = url;
		this.idleText = idleText;
		this.doneMessage = doneMessage;
	}
}
