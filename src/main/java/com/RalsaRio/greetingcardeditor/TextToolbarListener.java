/*
 * Callbacks from TextToolbar; each boolean is the button's selected state after the tap.
 */
package com.RalsaRio.greetingcardeditor;

public interface TextToolbarListener 
{
	void onEditText();
	void onAlignLeft(boolean enabled);
	void onAlignCenter(boolean enabled);
	void onAlignRight(boolean enabled);
	void onBoldChanged(boolean enabled);
	void onUnderlineChanged(boolean enabled);
	void onStrikethroughChanged(boolean enabled);
}
