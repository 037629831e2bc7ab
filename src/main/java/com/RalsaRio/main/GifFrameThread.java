/*
 * Plays a GIFView's frames on a background thread. Each frame is decoded into the view's pixels
 * field, an update message goes to the view's updateHandler, and the thread sleeps for that
 * frame's delay. stopThread sets a volatile flag and interrupts the sleep, and the lock keeps it
 * from clearing pixels while a frame is being decoded.
 */
package com.RalsaRio.main;

import android.os.Message;
import android.os.SystemClock;

class GifFrameThread extends Thread
{
	final GIFView view;
	
	private volatile boolean stopped = false;
	
	private final Object lock = new Object();
        
	GifFrameThread(GIFView view) 
	{
		super();
		this.view = view;
	}
	
	public void stopThread()
	{
		stopped = true;
		interrupt();
        
        // reset / cleanup
        synchronized (lock)
        {
            view.pixels = null;
        }
	}
    
	@Override
	public void run() 
	{
		int n = view.decoder.getFrameCount();
		int ix = 0;

		while (!stopped) 
		{
			if (ix == n) 
			{
				ix = 0;
			}

			view.frameIndex = ix;
			long start = SystemClock.uptimeMillis();
            
			try 
			{
				synchronized (lock)
				{
					// Rechecked under the lock, so a frame decoded after stopThread cannot
					// overwrite the null that it set.
					if (stopped)
					{
						break;
					}
					view.pixels = view.decoder.getFrame(view.frameIndex);
				}
			}
			catch (Exception e)
			{
				// error, clear frame and return
				view.pixels = null;
				return;
			}
            
			if (view.pixels != null) 
			{
				Message m = Message.obtain(view.updateHandler);
				m.sendToTarget();
			}

			long delay = view.decoder.getDelay(ix);
			// The decode time is subtracted from the frame delay, with a floor of 10 ms: a 100 ms
			// frame that took 30 ms sleeps 70 ms.
			delay += start;
			delay -= SystemClock.uptimeMillis();
			delay = Math.max(delay, 10); // wait at least 10 ms
			try 
			{
				sleep(delay);
			} 
			catch (Throwable t) 
			{
			}
			ix++;
		}
	}
}
