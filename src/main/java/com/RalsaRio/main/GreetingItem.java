/*
 * Holds the title, URL, id, image view and preview popup of one greeting, tied to its owning list.
 */
package com.RalsaRio.main;

public class GreetingItem
{
	final GreetingList list;
	String title;
	String url;
	Integer id;
	ClickableImage image;
	GreetingPreviewPopup popup;

	public GreetingItem(GreetingList l)
	{
		list = l;
	}
}
