package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class AnimationStarter implements Runnable
{
	 final GifPlayer player;
	 
	 AnimationStarter( GifPlayer gifplayer )
	    {
	        player = gifplayer;
	      
	    }
	
	public void run()
    {			    	
    	  if( player.gifView.getScaleType() == ImageView.ScaleType.CENTER_INSIDE )
    	  ((AnimationDrawable)player.gifView.getDrawable()).start();
    }
}
