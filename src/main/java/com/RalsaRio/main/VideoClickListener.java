/*
 * Opens the grid item that contains the tapped view by resolving its position through the grid and
 * calling openItem.
 */
package com.RalsaRio.main;

import android.view.View;

class VideoClickListener implements View.OnClickListener{
	VideoClickListener(WallpaperList wallpaperList)
	{
		this.list = wallpaperList;
	}

	final WallpaperList list;

	public void onClick(View view)
	{
	    int  i = list.grid.getPositionForView(view);
	    list.openItem(i);		
	}		    		
}
