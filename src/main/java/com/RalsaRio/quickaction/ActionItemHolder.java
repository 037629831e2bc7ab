/*
 * Keeps a label and an optional background color alongside the popup that owns it.
 */
package com.RalsaRio.quickaction;

public class ActionItemHolder {
	String label;
	Integer backgroundColor;
	final ChatGridPopup popup;
	
	public ActionItemHolder(ChatGridPopup popup) {
		this.popup = popup;
	}
}
