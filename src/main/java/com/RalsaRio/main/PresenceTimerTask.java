package com.RalsaRio.main;

import java.util.TimerTask;

import com.RalsaRio.presence.PresenceCheckTask;

/**
 * timer task
 * Starts a presence check when the talk popup is on, the screen is on
 * and no check is running yet.
 */
class PresenceTimerTask extends TimerTask {
	  public void run() {
		  // talkVisible is set before the check starts, so later ticks start no new check until it
		  // is cleared.
		  if (FFMApp.isTalkPopupOn() && ScreenReceiver.screenOn && !FFMApp.talkVisible) {
			  FFMApp.talkVisible = true;
			  PresenceCheckTask presenceTask = new PresenceCheckTask(FFMApp.instance);
			  if (FFMApp.isTalkPopupOn()) presenceTask.execute("1");
			  else presenceTask.execute("");
		  }
	  } 
}
