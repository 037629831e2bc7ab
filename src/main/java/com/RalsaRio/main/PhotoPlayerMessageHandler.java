/*
 * Dispatches gesture and ad messages to BlogPhotoPlayer by arg1: 1 is a single tap, 2 is a fling
 * carrying start and end events and velocities, 3 hides the ad, and 4 marks it visible except in
 * landscape.
 */
package com.RalsaRio.main;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.util.AppLog;

class PhotoPlayerMessageHandler extends Handler {
	final BlogPhotoPlayer player;
	
	PhotoPlayerMessageHandler(BlogPhotoPlayer player) {
		this.player = player;
	}
	
	@Override
	public void handleMessage(Message msg) {
    	try {
   		
    	// Casting a null obj succeeds, so messages 3 and 4 need no GestureData; a non-null obj of
    	// another type throws into the catch.
    	com.RalsaRio.library.GestureData savedItemClicked = (com.RalsaRio.library.GestureData)msg.obj;
	     if(msg.arg1 == 1) {		    	    
	    	  player.onSingleTapUp(savedItemClicked.startEvent);	
	          
	        } else if(msg.arg1 == 2) {
	         	
	              player.onFling(savedItemClicked.startEvent, savedItemClicked.endEvent, savedItemClicked.velocityX, savedItemClicked.velocityY);
	        } else if(msg.arg1 == 3) {
	         	AppLog.logDebug("FFM", "no ad showing");
	         	player.setAdVisible(false);
	         	player.adVisible = false;
	         	player.adLayout.setVisibility(View.GONE);
	         	
	        } else if(msg.arg1 == 4) {
	         	AppLog.logDebug("FFM", "show ad");
	         	if(player.orientation != Configuration.ORIENTATION_LANDSCAPE)
	         	    player.adVisible = true;
	        } 
	    	
	    	// Runs after every arg1 value, giving the current view a new message from
	    	// imageHandler.
	    	Message hideControlMsg = player.imageHandler.obtainMessage();
	    	
			((ImageViewTouch)player.currentView).setTapMessage(hideControlMsg);
    	
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
	}         
}
