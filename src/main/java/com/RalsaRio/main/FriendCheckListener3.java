/*
 * Responds to a friend-list checkbox tap. Checking it replaces the selection with at most the
 * first 20 loaded friends and shows the footer. Unchecking it hides the footer. Either way the
 * adapter and views are refreshed, so rows redraw with the new check states.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;

class FriendCheckListener3 implements View.OnClickListener
{
	final FBUserList activity;
	FriendCheckListener3(FBUserList a)
	{
		activity = a;
	}
	@Override
	public void onClick(View view) 
	{
		AppLog.logVerbose("FFM","view clicked="+view.toString());
		final CheckBox cb = (CheckBox) view;
		// The selection is cleared on every tap, so unchecking leaves nothing selected and
		// checking rebuilds the selection from scratch.
		if((activity.selectedFriends!=null)&&activity.selectedFriends.size()>0)
		{
			activity.selectedFriends.clear();
		}
		if(cb.isChecked())
		{
			AppLog.logVerbose("view checked",view.toString());
			activity.pendingUncheck = true;
			int limit = 0;
			// at most 20 friends can be selected at once
			if(activity.friendNames.size()>=20)
			{
				DeviceHelper.showLongToast(activity, "Only 20 friends can be selected now.");
				limit = 20;
			}
			else
			{
				limit = activity.friendNames.size();
			}
			if(limit>20)
			{
			  limit=20;	
			}
			for(int i=0;i<limit;i++)
			{
			   activity.selectedFriends.add(activity.friendNames.get(i));
			}
		}
		else
		{
			AppLog.logVerbose("view unchecked",view.toString());
			activity.pendingUncheck = false;
		}
		if(activity.pendingUncheck)
		{
			activity.footer.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.footer.setVisibility(View.GONE);
		}
		activity.friendAdapter.notifyDataSetChanged();
	    activity.onInitViews();
	}
}
