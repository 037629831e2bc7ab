package com.RalsaRio.main;

/**
 * Pairs a user id and a width with their owning Talk.
 */
public class TalkInfoHolder {

	final Talk talk;
	String uid;
	Integer width;

	public TalkInfoHolder(Talk talk) {
		this.talk = talk;
	}
}
