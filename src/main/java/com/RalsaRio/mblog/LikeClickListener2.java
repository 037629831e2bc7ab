/*
 * Sends a like or unlike request for the status row that holds the clicked control. The request
 * carries the row's owner uid, the id at the same index in displistNew, and the row's position and
 * view. Users who are not signed in get a toast instead.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class LikeClickListener2 implements View.OnClickListener {
	final MBlogListPull pull;
	LikeClickListener2(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		try {
			if (pull.sid != null && pull.sid.length() > 0) {					    	    	
				if (v != null) {				
					View view = (View)v.getParent().getParent();
					if( view!= null ) {										
						int pos = pull.statusList.getItemPosition(view);
						String id = (String) pull.displistNew.get(pos);
						JSONObject obj = (JSONObject) pull.usrlst.get(pos);							    	
						String owner_id = obj.getString("uid");							
						// A negative lks value chooses "unlike", and anything else chooses "like":
						// lks -1 gives unlike, while 0 or 5 give like.
						int likes = obj.getInt("lks");
						String label = "like";
						if (likes < 0) {
							label = "unlike";
						}								
						pull.startSendingRequest(owner_id, id, null, label, pos, view);						
					}	
				}
			} else {
				Toast.makeText(pull.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
			}	
		} catch (Exception e){
			// A missing uid or lks key throws JSONException, which is only printed here, and no
			// request is sent.
			e.printStackTrace();
		}			
	}
}
