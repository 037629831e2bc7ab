/*
 * The about button. isLoading acts as the expanded flag: a click on a collapsed section expands
 * it, and a click on an expanded one collapses it and opens the web profile page. So two clicks
 * from the start expand, then collapse and open the page.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProfileWebToggleClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileWebToggleClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			if(profile.isLoading)
    		{
				profile.isLoading = false;
				profile.setAboutExpanded(false);
				
				// Opened after the collapse, so the section is already reset when the page
				// appears.
				Uri uri = Uri.parse(profile.blogUrl + "iui/wprof.php?uid=" + profile.userId);			
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				profile.startActivity(intent);
				
    		}
    		else 
    		{
    			profile.isLoading = true;
    			profile.setAboutExpanded(true);
    		}//end if
		}
		catch(Exception e) {}
	}
}
