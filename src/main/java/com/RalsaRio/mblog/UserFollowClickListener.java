/*
 * Sends a follow or unfollow request for the viewed user through user.sendAction, or shows a toast
 * when no settings are loaded. A null uid does nothing.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

class UserFollowClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserFollowClickListener(MBlogUser lt) {
		user = lt;
	}

    public void onClick(View v) {
       try {
           if (user.userSettings == null) {
               Toast.makeText(user.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
           } else if (user.uid != null){
               String flag = "follow";
               // The button label decides the request. UserActionTask sets it to Unfollow after a
               // successful follow and back to Follow after an unfollow.
               if (user.followActionText.equals("Unfollow")) flag = "unfollow";
               user.sendAction(user.uid, null, null, flag, 0, v);
           }
       } catch(Exception e) {
           e.printStackTrace();
       }
    }
}
