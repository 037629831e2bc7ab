/*
 * Carries the parameters of one image download request, on a handler Message, back to its
 * TalkPopupView.
 */
package com.RalsaRio.popup.controls;

public class PendingImage {
	public PendingImage(TalkPopupView talkView) {
		owner = talkView;
	}

	final TalkPopupView owner;
	Integer position;
	String url;
	String fallbackUrl;
	Integer displayMode;
	Integer logoId;
	Boolean force;
}
