/*
 * Closes the options popup it was created with when tapped, and does nothing else.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class UserDismissActionListener implements View.OnClickListener{
	final MBlogUser user ;
	final ChatOptionsPopup action;

	UserDismissActionListener(MBlogUser lt,ChatOptionsPopup popup) {
		user = lt;
		action = popup;
	}

    public void onClick(View v) {
    	action.dismiss();       	
    }
}
