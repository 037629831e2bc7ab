/*
 * Sends a save or unsave request for the status row that holds the clicked control. The request
 * carries the row's owner uid, the id from displistNew, and the row's position and view. Users who
 * are not signed in get a toast instead.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class SaveClickListener2 implements View.OnClickListener {
	final MBlogListPull pull;
	SaveClickListener2(MBlogListPull p) {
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
						// A negative svs value chooses "unsave", and anything else chooses "save":
						// svs -2 gives unsave, while 0 gives save.
						int saves = obj.getInt("svs");
						String label = "save";
						if (saves < 0) {
							label = "unsave";
						}
						pull.startSendingRequest(owner_id, id, null, label, pos, view);
					}	
				}
			} else {
				Toast.makeText(pull.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
			}	
		} catch (Exception e){
			// A missing uid or svs key throws JSONException, which is only printed here, and no
			// request is sent.
			e.printStackTrace();
		}			
	}
}
