/*
 * Plays the chat GIF on its own thread. Each pass decodes the next frame into the view's
 * currentFrame, sends an empty message to the view's handler so the view redraws, and then sleeps
 * for that frame's delay. The loop ends when stopAnimation is called, after a few passes over all
 * frames, or as soon as decoding throws.
 */
package com.RalsaRio.main;

import android.os.Message;
import android.os.SystemClock;

class ChatGifAnimationThread extends Thread {
	/**
	 * Volatile so that a stopAnimation call from another thread is seen when the loop next checks
	 * it.
	 */
	private volatile boolean stopped = false;
	final PersistentGIFViewChat chat;
	
	ChatGifAnimationThread(PersistentGIFViewChat g) {
		super();
		chat = g;
	}

    
    public void stopAnimation() {
        stopped = true;
        this.interrupt();
        chat.currentFrame = null;
    }

    @Override
    public void run() {
        int loopcnt = 0;
        int framecnt = 0;
        int cnt = chat.decoder.getFrameCount();
        
        while(!stopped) {
            if(framecnt == cnt) {
               // stop after a few loops of the animation
               loopcnt++;
               // Example: a 5-frame GIF stops once loopcnt reaches 3, while a 1- or 2-frame GIF
               // runs until loopcnt reaches 4. stopAnimation only sets the flag, so the current
               // pass still runs to its end before the loop exits.
               if( ((loopcnt >= 3) && (cnt > 2)) || (loopcnt >= 4) )
                  stopAnimation();
               framecnt = 0;
            }
            chat.frameIndex = framecnt;
            long before = SystemClock.uptimeMillis();
            
            // draw a frame for the animation
            try {
                chat.currentFrame = chat.decoder.getFrame(chat.frameIndex);
            } catch (Exception e) {
                chat.currentFrame = null;
                return;
            }
            
            if(chat.currentFrame != null)
                Message.obtain(chat.handler).sendToTarget();
            
            long dt = chat.decoder.getDelay(framecnt);
            
            //calculate the time we have to sleep
            long sleepTime = before + dt - SystemClock.uptimeMillis();
            // The 10 ms floor keeps the loop from spinning when decoding took longer than the
            // frame's delay.
            if( sleepTime < 10 )
                sleepTime = 10;
            
            //go to sleep...
            try {
                sleep(sleepTime);
            } catch (Throwable e) {}
                
            framecnt++;
            
        }	    	
    
    }
}
