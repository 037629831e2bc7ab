package com.RalsaRio.main;

class AudioVideoRunnable implements Runnable
{
	final ScanCompletedListener listener;
    	
    AudioVideoRunnable(ScanCompletedListener c){listener=c;}

 	@Override
    public void run()
    {
  		// Runs the action with the scan listener's duration and with its owner's activity and
  		// target.
  		AudioVideoAction.runAction(listener.owner.parent.activity, listener.duration, listener.owner.parent.target);
    }
}
