/*
 * Dismisses the popup and opens BlogAlbum for the session user with item_type VD, detail false and
 * public true.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.BlogAlbum;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class MBlogNewVideoListener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	final ChatOptionsPopup menu;
	
	MBlogNewVideoListener(MBlogNew act, ChatOptionsPopup mnu)
	{
		activity = act;
		menu = mnu;
	}
	
	public void onClick(View v)
	{
		menu.dismiss();
		
		// video
		Intent intent = new Intent(activity, BlogAlbum.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_id", activity.sessionDir);
		bundle.putString("hash_code", activity.hashCode);
		bundle.putString("item_type", "VD");
		bundle.putBoolean("detail", false);
		bundle.putBoolean("public", true);
		
		intent.putExtras(bundle);
		// Request code 3 is shared with the slideshow picker, so the result handler cannot tell
		// the two apart by code alone.
		activity.startActivityForResult(intent, 3);       		
	}
}
