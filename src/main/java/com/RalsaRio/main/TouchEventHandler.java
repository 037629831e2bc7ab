/*
 * Turns gestures reported by the image view into player actions. arg1 1 is a single tap and arg1 2
 * a fling; 3 and 4 are taken but do nothing. After each gesture a fresh message from the player's
 * imageHandler is handed back to the view, so it can report the next tap.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

import com.RalsaRio.library.GestureData;
import com.RalsaRio.library.ImageViewTouch;

class TouchEventHandler extends Handler
{
 
	final FFMSnapMsgPlayer player;
	
	TouchEventHandler(FFMSnapMsgPlayer player)
	{	
		this.player = player;
	}
	
	@Override
    public void handleMessage(Message msg) {
	    
        try {

        	// msg.obj must be a GestureData; a fling uses both events and both velocities.
        	GestureData data = (GestureData) msg.obj;
           	
	    		if(msg.arg1 == 1)
	    		{
	    			player.onSingleTapUp(data.e1);
	    		}
	    		else if(msg.arg1 == 3)
	    		{
	    		}
	    		else if(msg.arg1 == 2)
	    		{
	    			player.onFling(data.e1, data.e2, data.velocityX, data.velocityY);
	        	}
	    		else if(msg.arg1 == 4)
	    		{
	    		}
	    		
	        	// A Message can be sent only once, so a new one is needed for each gesture. If the
	        	// player call throws, this step is skipped and no new message is handed to the
	        	// view.
	        	Message m = player.imageHandler.obtainMessage();
	        	((ImageViewTouch) player.displayView).setTapMessage(m);
        	
        } catch (Exception e) {
        }

    }			   
}
