package com.RalsaRio.main;

import android.view.View;

class VideoClickListener implements View.OnClickListener{
	VideoClickListener(WallpaperList paramContent)
	{
		this.list = paramContent;
	}

	final WallpaperList list;

	public void onClick(View paramView)
	{
	    // Maps the tapped cell back to its adapter position before opening it.
	    int  i = list.grid.getPositionForView(paramView);
	    list.openItem(i);		
	}		    		
}
