/*
 * Opens the comment editor for the status row that holds the clicked control. When the session id
 * is null or empty, it shows a not-signed-in toast instead.
 */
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
			if (pull.sid != null && pull.sid.length() > 0) {					    	    	
				if (v != null) {				
					// The row root is two parents up. It is kept in holdView, and its list
					// position indexes both displistNew and usrlst, which must stay in the same
					// order.
					View view = (View)v.getParent().getParent();
					if( view!= null ) {										
						pull.holdView = view;
						int pos = pull.statusList.getItemPosition(view);
						String id = (String) pull.displistNew.get(pos);
						JSONObject obj = (JSONObject) pull.usrlst.get(pos);							    	
						pull.openCommentEditor(obj, pos);
					}	
				}
			} else {
				Toast.makeText(pull.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
			}	
		} catch (Exception e){
			// A missing parent or an out-of-range position ends here, and no editor opens.
			e.printStackTrace();
		}			
	}
}
