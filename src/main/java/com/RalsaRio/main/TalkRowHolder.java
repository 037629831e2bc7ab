package com.RalsaRio.main;

import android.widget.ImageView;

/**
 * Row holder pairing an ImageView with its key and a flag.
 */
public class TalkRowHolder {

	final Talk talk;
	ImageView image;
	String key;
	boolean flag;

	public TalkRowHolder(Talk talk) {
		this.talk = talk;
	}
}
