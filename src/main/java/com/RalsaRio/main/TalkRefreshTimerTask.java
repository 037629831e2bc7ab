/*
 * While the loader is finished, starts a TalkListLoader on every third tick; refreshTicks counts
 * down and resets to 300 at zero.
 */
package com.RalsaRio.main;

import java.util.TimerTask;

class TalkRefreshTimerTask extends TimerTask {
	final Talk talk;
	TalkRefreshTimerTask(Talk talk) {
	  this.talk = talk;
	}
	@Override
	public void run() {		
	   if (talk.loaderFinished){				
		  if (talk.refreshTicks % 3 == 0){
			  new TalkListLoader(talk).execute((String)null);
		  }
		  
		  if (talk.refreshTicks <= 0){
		      talk.refreshTicks = 300;
		  }else{
			  talk.refreshTicks--;
		  }
	   }
	}
}
