package com.RalsaRio.main;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener
{	
	  final GifPlayer player;
	  
	 ActionClickListener( GifPlayer gifplayer )
	    {
	        player = gifplayer;
	        
	    }
	

	@Override
	public void onClick(View arg0) 
	{		
	     player.saveImage();		
	}	 	

}
