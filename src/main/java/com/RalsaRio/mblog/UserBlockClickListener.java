/*
 * Closes the block popup, then calls ApiRequests.deleteBan for the viewed user directly in the
 * click handler. A non-null return shows the blocked message; a null return shows a network hint.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class UserBlockClickListener implements View.OnClickListener{
	 
	final MBlogUser user ; 
	final ChatOptionsPopup action;
	UserBlockClickListener(MBlogUser lt,ChatOptionsPopup popup) {
		user = lt;
		action = popup;
	}

    public void onClick(View v) {
    	action.dismiss();
    	String txt;
    	if (ApiRequests.deleteBan(user.uid) != null) {
    		txt = "You have blocked " + user.userName;
    	} else {
    		txt = "Please check network";
    	}
    	Toast t = Toast.makeText(user, txt, Toast.LENGTH_LONG);  
        t.show();
        
    }
}
