/*
 * Dismisses the popup and opens BlogAlbum to choose an item to repost, passing the session user id
 * and hash with item_type RT and both detail and public true.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.BlogAlbum;
import com.RalsaRio.quickaction.ChatOptionsPopup;

//repost
class MBlogNewRepostListener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	final ChatOptionsPopup menu;
	
	MBlogNewRepostListener(MBlogNew act, ChatOptionsPopup mnu)
	{
		activity = act;
		menu = mnu;
	}
	
	public void onClick(View v)
	{
		menu.dismiss();
		
		// repost
		Intent intent = new Intent(activity, BlogAlbum.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_id", activity.sessionDir);
		bundle.putString("hash_code", activity.hashCode);
		bundle.putString("item_type", "RT");
		bundle.putBoolean("detail", true);
		bundle.putBoolean("public", true);
		
		intent.putExtras(bundle);
		// Result returns under request code 9, distinct from the slideshow and video pickers,
		// which both use 3.
		activity.startActivityForResult(intent, 9);
	}
}
