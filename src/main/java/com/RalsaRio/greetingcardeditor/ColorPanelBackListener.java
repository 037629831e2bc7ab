/*
 * Closes the color panel: hides the content of the toolbar's parent ViewContainer and gives every
 * toolbar control back the shared click listener that was cleared when the panel opened.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

import com.RalsaRio.util.ViewContainer;

class ColorPanelBackListener implements View.OnClickListener 
{
	final TextToolbarClickListener toolbarListener;
	
	ColorPanelBackListener(TextToolbarClickListener toolbarListener)
	{
		this.toolbarListener = toolbarListener;
	}
	
	@Override
	public void onClick(View v) 
	{
		ViewContainer container = (ViewContainer)toolbarListener.toolbar.getParent();
		container.setContentVisible(false);
		toolbarListener.toolbar.setAllClickListeners(toolbarListener.toolbar.toolbarClickListener);
	}
};
