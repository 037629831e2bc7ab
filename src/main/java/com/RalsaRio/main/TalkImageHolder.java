package com.RalsaRio.main;

/**
 * Groups an image view, a GIF view, a URL and a file name with their Talk.
 */
public class TalkImageHolder {

	final Talk talk;
	ClickableImage image;
	String url;
	String fileName;
	GIFView gifView;

	public TalkImageHolder(Talk talk) {
		this.talk = talk;
	}
}
