package com.RalsaRio.main;

import android.content.SharedPreferences;
import android.view.View;

class ToggleFrameLongClickListener implements View.OnLongClickListener {

	final ItemActionBaseActivity activity;
	
	ToggleFrameLongClickListener(ItemActionBaseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Each long press flips the tag frame and persists the new state under "ttltag".
	 */
	@Override
	public boolean onLongClick(View v) {
		
		if (activity.showTitleTagFrame) {
    		activity.showTitleTagFrame = false;
    		activity.titleFrameLayout.setBackgroundDrawable(null);
    	} else {
    		activity.showTitleTagFrame = true;
    		activity.titleFrameLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.picturetagframe));
    	}
    
		
		SharedPreferences.Editor editor = activity.prefs.edit();
	    editor.putBoolean("ttltag", activity.showTitleTagFrame);
	    editor.commit();
    	
		// Returning false leaves the long press unconsumed, so the view's click may also fire.
		return false;
	}
}
