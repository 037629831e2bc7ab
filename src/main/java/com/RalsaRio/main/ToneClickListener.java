/*
 * Forwards view clicks to the tone screen, and refreshes its list only when handleViewClick
 * returns true.
 */
package com.RalsaRio.main;

import android.view.View;

class ToneClickListener implements View.OnClickListener
{
	final ManageTones t;
	
	ToneClickListener(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void onClick(View v)
	{		
        if(t.handleViewClick(v))
        {
                t.refreshList();
        }
	}
}
