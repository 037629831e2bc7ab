/*
 * Opens the MBlogNew editor in repost mode for the status row that holds the clicked control. The
 * status JSON and its position go in as extras, and a result is expected under request code 0.
 * Users who are not signed in get a toast instead.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class RepostClickListener2 implements View.OnClickListener {
	final MBlogListPull pull;
	RepostClickListener2(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		try {
			if (pull.sid != null && pull.sid.length() > 0) {					    	    	
				if (v != null) {				
					// The row root two parents up is stored in holdView before the editor opens,
					// and its list position indexes usrlst.
					View view = (View)v.getParent().getParent();
					if( view!= null ) {										
						pull.holdView = view;
						int pos = pull.statusList.getItemPosition(view);
						JSONObject obj = (JSONObject) pull.usrlst.get(pos);
						Intent intent = new Intent(pull, MBlogNew.class);
						Bundle data = new Bundle();
						data.putString("action", "repost");
						data.putString("mblog", obj.toString());
						data.putInt("pos", pos);
						intent.putExtras(data);
						pull.startActivityForResult(intent, 0);
					}	
				}
			} else {
				Toast.makeText(pull.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
			}	
		} catch (Exception e){
			// A missing parent or an out-of-range position ends here, and no editor starts.
			e.printStackTrace();
		}			
	}
}
