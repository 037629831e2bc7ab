package com.RalsaRio.main;

import android.widget.ImageView;

/**
 * Groups an image view, its URL and a logo flag with their Talk.
 */
public class TalkRowHolder {

	final Talk talk;
	ImageView imageView;
	String url;
	boolean isLogo;

	public TalkRowHolder(Talk talk) {
		this.talk = talk;
	}
}
