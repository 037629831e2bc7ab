package com.RalsaRio.main;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener
{
	 final GifPlayer player;
	 
	
	 FinishClickListener( GifPlayer gifplayer )
	    {
	        player = gifplayer;
	       
	    }
	
	
	@Override
	public void onClick(View arg0) 
	{		
		player.finish();
		
	}	 
	

}
