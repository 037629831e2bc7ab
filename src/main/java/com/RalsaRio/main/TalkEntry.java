package com.RalsaRio.main;

/**
 * Plain data holder for one talk's id, title, text, group, size and enabled flag.
 */
public class TalkEntry {

	Integer talkId;
	String title;
	String text;
	Integer groupId;
	Integer size;
	Boolean enabled;

}
