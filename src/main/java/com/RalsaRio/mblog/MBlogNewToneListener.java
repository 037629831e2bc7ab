/*
 * Dismisses the popup and opens ManageTones with manage set to 2; the chosen tone returns to the
 * activity's onActivityResult under request code 8.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.ManageTones;
import com.RalsaRio.quickaction.ChatOptionsPopup;

//tone
class MBlogNewToneListener implements View.OnClickListener
{
	final MBlogNew activity;
	
	final ChatOptionsPopup menu;
	
	MBlogNewToneListener(MBlogNew act, ChatOptionsPopup mnu)
	{
		activity = act;
		menu = mnu;
	}
	
	public void onClick(View v)
	{
		menu.dismiss();
		
		Intent intent = new Intent(activity, ManageTones.class);
		Bundle bundle = new Bundle();
		bundle.putInt("manage", 2);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 8);       		
	}
}
