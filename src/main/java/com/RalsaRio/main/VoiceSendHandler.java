/*
 * Handles the result of a voice message post. A positive arg1 shows a confirmation toast. Group
 * messages then open TalkInbox and close this screen, while any other type switches to the "sent"
 * tab and refreshes the list.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.RalsaRio.util.DeviceHelper;

class VoiceSendHandler extends Handler
{	final SendVoice voice;

	VoiceSendHandler(SendVoice v)
	{	super();
		voice = v;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg.arg1 > 0)
		{	DeviceHelper.showShortToast(voice.context, "Voice talk message has been posted.");
		}

		// The navigation below runs even when arg1 is zero or negative.
		if(voice.msgType.equals("group"))
		{	Intent i = new Intent(voice.getApplicationContext(), TalkInbox.class);
			voice.startActivity(i);
			voice.finish();
		}

		else
		{	voice.tabType = "sent";
			voice.refreshList();
		}
	}
}
