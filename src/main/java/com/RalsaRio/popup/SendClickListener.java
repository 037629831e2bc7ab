/*
 * On click, sends the footerLayout text through the activity. Empty text or a missing field sends
 * nothing. Any exception's description goes to ErrorLogger instead of escaping the handler.
 */
package com.RalsaRio.popup;

import android.view.View;

class SendClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	SendClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		try
		{
			String message = "";
			if(activity.footerLayout != null)
			{
				message = activity.footerLayout.getText().toString();
			}
			if(message != null && message.length()>0)
			{
				activity.sendMessage(message);
			}
		}
		catch(Exception ex)
		{
			ErrorLogger.logError("TalkPopupActivity:sendButton.setOnClickListener:Exception=" +  ex.toString());
		}
	}

}
