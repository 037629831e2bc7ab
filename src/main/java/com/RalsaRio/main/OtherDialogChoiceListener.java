/*
 * Dialog button that passes every click to the tone screen's openBlogAlbum, whichever button index
 * fired.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class OtherDialogChoiceListener implements DialogInterface.OnClickListener
{
	final ManageTones t;
	
	OtherDialogChoiceListener(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		t.openBlogAlbum();
	}
}
