/*
 * Dispatches player messages by arg1: 1 is a single tap and 2 is a fling, both with GestureData in
 * msg.obj. 3 hides the ad and its layout, and 4 marks the ad visible unless orientation is 2.
 * Afterwards it gives the shown image view a fresh message.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RalsaRio.library.GestureData;
import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.util.AppLog;

class GreetingPlayerMessageHandler extends Handler
{
	final GreetingPlayer player;

	GreetingPlayerMessageHandler(GreetingPlayer p)
	{
		player = p;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		try
		{
		    // The cast runs for every message, but data is used only for arg1 values 1 and 2. An
		    // obj of another type throws ClassCastException, which is caught and printed below.
		    GestureData data = (GestureData)msg.obj;
		    if (msg.arg1 == 1)
		    {
		    	player.onSingleTapUp(data.e1);
		    }
		    else if (msg.arg1 == 2)
		    {
				player.onFling(data.e1, data.e2, data.velocityX, data.velocityY);	    	
		    }
		    else if (msg.arg1 == 3)
		    {
				AppLog.logDebug("FFM", "no ad showing");
		    	player.showInterstitialAd(false);
		    	player.adVisible = false;
				player.adLayout.setVisibility(View.GONE);
		    }
		    else if (msg.arg1 == 4)
		    {
		    	AppLog.logDebug("FFM", "show ad");
	    		if (player.orientation != 2)
	    		{
					player.adVisible = true;				
	    		}
		    }

            // The handled message is recycled once it has been dispatched, so the view is re-armed
            // with a new message from player.handler. If shownView is not an ImageViewTouch, the
            // cast throws and the exception is printed.
            Message newMsg = player.handler.obtainMessage();
			((ImageViewTouch) player.shownView).setTapMessage(newMsg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
