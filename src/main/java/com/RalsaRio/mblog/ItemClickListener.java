package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	ItemClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		try {
			if (pull.userId != null && pull.userId.length() > 0) {					    	    	
				if (v != null) {				
					// Same sign-in check and two-level climb as the repost button. pos indexes
					// displayedObjects, which must follow the row order.
					View view = (View)v.getParent().getParent();
					if( view!= null ) {										
						pull.cachedView = view;
						int pos = pull.listView.getItemPosition(view);
						String id = (String) pull.displayedIds.get(pos);
						JSONObject obj = (JSONObject) pull.displayedObjects.get(pos);							    	
						pull.openCommentEditor(obj, pos);
					}	
				}
			} else {
				Toast.makeText(pull.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
			}	
		} catch (Exception e){
			e.printStackTrace();
		}			
	}
}
