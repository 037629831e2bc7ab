package com.RalsaRio.main;

class AudioVideoRunnable implements Runnable
{
	final ScanCompletedListener listener;
    	
    AudioVideoRunnable(ScanCompletedListener c){listener=c;}

 	@Override
    public void run()
    {
  		// Offers the after-download choices with the scan listener's duration and the download's
  		// title.
  		listener.owner.owner.action.showDownloadResultDialog(listener.duration, listener.owner.owner.title);
    }
}
