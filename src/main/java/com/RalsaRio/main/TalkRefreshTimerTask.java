package com.RalsaRio.main;

import java.util.TimerTask;

class TalkRefreshTimerTask extends TimerTask {
	final Talk talk;
	TalkRefreshTimerTask(Talk talk) {
	  this.talk = talk;
	}
	@Override
	public void run() {		
	   if (talk.polling){				
		  // While polling, loads on every third tick; after reaching 0 the countdown restarts at
		  // 300.
		  if (talk.refreshCountdown % 3 == 0){
			  new TalkListLoader(talk).execute((String)null);
		  }
		  
		  if (talk.refreshCountdown <= 0){
		      talk.refreshCountdown = 300;
		  }else{
			  talk.refreshCountdown--;
		  }
	   }
	}
}
