/*
 * Opens the FFMUserProfile screen for the author of the item held by the given AudioVideoAction.
 * The item's uid, user name and blog go in as extras, and the launch goes through the action's
 * startActivity.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AudioVideoProfileClickListener implements View.OnClickListener {  
    final AudioVideoAction action;
    
    AudioVideoProfileClickListener (AudioVideoAction  action) {
        super();
        
        this.action = action;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(action.context, FFMUserProfile.class);
        // REORDER_TO_FRONT brings an FFMUserProfile that is already running to the front instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("uid", action.blogItem.uid);
        bundle.putString("unm", action.blogItem.userName);
        bundle.putString("blog", action.blogItem.blog);
        intent.putExtras(bundle);

        action.startActivity(intent);

    }
}
