/*
 * Plain holder for one thread row's name, text, enabled flag, type and counters, tied to its
 * picker.
 */
package com.RalsaRio.main;

public class ThreadData {
	String name;
	String text;
	Boolean enabled;
	Integer type;
	Integer count;
	Integer status;
	
	final TalkInboxPicker picker;
	
	public ThreadData(TalkInboxPicker picker) {
		this.picker = picker;
	}
}
