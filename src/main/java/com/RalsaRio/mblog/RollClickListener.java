package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RollClickListener implements View.OnClickListener {
    
	final MBlogList list;

    RollClickListener(MBlogList list) {
        super();
        this.list = list;
    }

    public void onClick(View paramView) {
    	Intent rollIntent = new Intent(list.context, MBlogRollList.class);
        
        Bundle localBundle = new Bundle();        
        localBundle.putInt("type", 3);
        if (list.currentUser != null) {
            localBundle.putString("user_id", list.currentUser.userId);
            localBundle.putString("name", list.currentUser.nickname);
        }
        rollIntent.putExtras(localBundle);
        
        list.startActivity(rollIntent);
    }
}
