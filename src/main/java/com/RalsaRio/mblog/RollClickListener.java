/*
 * Opens MBlogRollList with type 3. When a user is signed in, that user's id and nickname are
 * added. The list screen stays open below it.
 */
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

    public void onClick(View view) {
    	Intent rollIntent = new Intent(list.context, MBlogRollList.class);
        
        Bundle extras = new Bundle();        
        extras.putInt("type", 3);
        if (list.currentUser != null) {
            extras.putString("user_id", list.currentUser.userId);
            extras.putString("name", list.currentUser.nickname);
        }
        rollIntent.putExtras(extras);
        
        list.startActivity(rollIntent);
    }
}
