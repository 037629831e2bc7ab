/*
 * Keeps NearMeList's parallel selectedIds and selectedNames lists in step with a row checkbox.
 * Checking adds the id and nickname and calls selectFriendAt; unchecking removes both entries at
 * the id's shared index. Nothing changes while selectedIds is null or the row has no id.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class NearMeCheckListener implements View.OnClickListener
{	
    final NearMeList activity;

    NearMeCheckListener(NearMeList c) {activity=c;}

	@Override
	public void onClick(View v)
    {
		// The row is found from the clicked view's position in friendListView, and its id then
		// keys friendCache.
		Integer row=activity.friendListView.getPositionForView(v);
        String userId=activity.friendIds.get(row);
        CachedUser info=activity.friendCache.getInfo(userId);
        if ((activity.selectedIds!=null) && (userId!=null))
        {
            if ((((CheckBox) v).isChecked()) && (!activity.selectedIds.contains(userId)))	
            {
            	activity.selectedIds.add(userId);
            	activity.selectedNames.add(info.nickname);
            	activity.selectFriendAt(row);
                ((CheckBox) v).setChecked(true);
            }
            else if (!((CheckBox) v).isChecked() && activity.selectedIds.contains(userId))
            {
            	// Removing the same index from both lists keeps each remaining name aligned with
            	// its id.
            	int index=activity.selectedIds.indexOf(userId);
            	activity.selectedIds.remove(index);
            	activity.selectedNames.remove(index);
                ((CheckBox) v).setChecked(false);
            }
        }
    }
}
