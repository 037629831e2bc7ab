/*
 * Counts down once per timer tick on the Timer's thread. Each tick decrements the player's mark
 * and posts an empty message to timerHandler, so the UI thread redraws the count. Once the mark is
 * no longer positive and a timer exists, the task cancels the timer, clears it and finishes the
 * player.
 */
package com.RalsaRio.main;

import android.os.Message;

import com.RalsaRio.util.AppLog;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask
{
	final FFMSnapMsgPlayer player;
	
	CountdownTask2(FFMSnapMsgPlayer player)
	{	
		this.player = player;
	}
	
	@Override
	public void run() 
	{
		// The left side runs only while mark is above zero; a null countdownTimer also takes this
		// branch, whatever the mark.
		if(player.mark != null && player.mark.intValue() > 0 || player.countdownTimer == null)
		{
			AppLog.logDebug("FFM", "countdown mark=" + String.valueOf(player.mark));
			player.mark--;
			// The message carries no data, because the handler reads player.mark directly.
			Message.obtain(player.timerHandler).sendToTarget();
		}
		else 
		{
			player.countdownTimer.cancel();
			player.countdownTimer = null;
			player.finishWithResult();
		}//end if
    }
}
