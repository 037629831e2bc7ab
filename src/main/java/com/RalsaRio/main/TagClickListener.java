package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.quickaction.MoreOptionsPopup;
import com.RalsaRio.util.LogUtil;

class TagClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final MoreOptionsPopup quickAction;
	
 	TagClickListener(ItemActionBaseActivity activity, MoreOptionsPopup quickAction) {
		this.activity = activity;
		this.quickAction = quickAction;
	}
 	
    /**
     * Title clicks open a tag search; delete clicks ask for confirmation before removing the tag.
     */
    @Override
    public void onClick(View v) {
    
    	quickAction.dismiss();
    	
    	if (v.getId() == R.id.title) {
    		
    		String tag = (String) ((TextView)v).getText();
    		
    		// The first character of the label is dropped, and a label of one character or less is
    		// ignored: a 4-character label gives its last 3.
    		if (tag != null && tag.length() > 1) {
    		
	    		tag = tag.substring(1);
	    		
	    		LogUtil.logDebug("FFM", "search tag="+ tag);
	    		
	    		Intent chat = new Intent(activity.context, WallpaperList.class);
		    	chat.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    	
		    	Bundle b = new Bundle();
		    	b.putString("index", "tag");
		    	b.putString("type", "SS");
		    	
		    	b.putString("key", tag);
		    	
		    	b.putInt("manage", 3);
		    	
		    	chat.putExtras(b);
		    	
		    	activity.startActivity(chat);
    		}
    	}
    	else if (v.getId() == R.id.delete) {
    		
    		// The delete view's parent must be a LinearLayout that also holds the title view.
    		LinearLayout tv = (LinearLayout)v.getParent();
    		
    		TextView tagView =  (TextView)tv.findViewById(R.id.title);
    		
    		String tag = (String) tagView.getText();
    		
    		if (tag != null && tag.length() > 1) {
    		
	    		tag = tag.substring(1);
	    		
	    		LogUtil.logDebug("FFM", "delete tag="+ tag);
	    	
	    		activity.showDeleteTagConfirm(activity.headerLayout, tag);
    		}
    	}
        
    }
}
