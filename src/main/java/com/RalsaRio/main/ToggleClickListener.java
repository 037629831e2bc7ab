package com.RalsaRio.main;

import android.view.View;

class ToggleClickListener implements android.view.View.OnClickListener
{
	 final GifPlayer player;
	 
	 ToggleClickListener( GifPlayer gifplayer )
	    {
	        player = gifplayer;
	      
	    }

	@Override
	public void onClick(View arg0) 
	{		
      player.shareGif();		
	}	 		  
}
