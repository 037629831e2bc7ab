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
           if (user.currentUser == null) {
               Toast.makeText(user.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
           } else if (user.uid != null){
               String flag = "follow";
               if (user.followLabel.equals("Unfollow")) flag = "unfollow";
               user.sendRequest(user.uid, null, null, flag, 0, v);
           }
       } catch(Exception e) {
           e.printStackTrace();
       }
    }
}
