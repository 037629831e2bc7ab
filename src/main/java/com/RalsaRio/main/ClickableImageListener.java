/*
 * Casts the clicked view to ClickableImage and opens the owner's list menu for that view, keyed by
 * its string payload.
 */
package com.RalsaRio.main;

import android.view.View;

class ClickableImageListener implements View.OnClickListener
{
	final ManageFriendLists owner;
	
	ClickableImageListener(ManageFriendLists owner)
	{
		this.owner = owner;
	}
	
	public void onClick(View v) 
	{
		ClickableImage b = (ClickableImage)v;
		String payLoad = (String)b.getPayload();			
		owner.showListMenu(v,payLoad);
	}	
  }
