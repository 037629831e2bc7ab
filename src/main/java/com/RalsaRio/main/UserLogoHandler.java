package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

/** Handler that passes loaded logo messages on to the activity */
class UserLogoHandler extends Handler
{	final SetFFMUserLogo logo;

	UserLogoHandler(SetFFMUserLogo sl)
	{	super();
		logo = sl;
	}

	@Override
	public void handleMessage(Message msg)
	{	if(msg.arg1 == 1)
		{	logo.onLogoLoaded(msg);
		}
	}
}
