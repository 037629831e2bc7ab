/*
 * Applies the mood picked in the popup: position 0 clears it, position k shows moodNames[k-1] with
 * moodIcons[k-1] and stores the name in unusedString, which is prefixed at send and counted
 * against the limit.
 */
package com.RalsaRio.mblog;

import android.text.TextUtils;
import android.view.View;

import com.RalsaRio.main.Emoticons;
import com.RalsaRio.quickaction.PokeOptionsPopup;

class MBlogNewMoodClickListener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	final PokeOptionsPopup quickAction;
	
	MBlogNewMoodClickListener(MBlogNew act, PokeOptionsPopup quickAct)
	{
		activity = act;
		quickAction = quickAct;
	}
	
	public void onClick(View v)
	{
		Integer position = quickAction.getPositionForView(v);
		// Position equal to moodNames.length is allowed since k maps to index k-1; invalid
		// positions return before the popup is dismissed.
		if(position == null || position < 0 || position > Emoticons.moodNames.length)
		{
			return;
		}
		
		quickAction.dismiss();
		
		int img = 0;
		
		if(position > 0)
		{
			img = Emoticons.moodIcons[position-1];
		}
		
		// An icon id of 0 clears the mood just like position 0.
		if(position == 0 || img == 0)
		{
			activity.modeLayout.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(activity.unusedString))
				activity.unusedString = "";
		}
		else
		{
			activity.unusedString = Emoticons.moodNames[position-1];
			
			activity.modeText.setText(activity.unusedString);
			activity.modeImage.setImageDrawable(activity.context.getResources().getDrawable(img));
			
			activity.modeLayout.setVisibility(View.VISIBLE);
		}
	}
}
