/*
 * For signed-in users the list is reset to stream type 0 and reloaded. Everyone else is sent to
 * MBlogRollList with an empty extras bundle, and this list finishes.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMApp;

class ReloadClickListener implements View.OnClickListener {
    final MBlogList list;

    ReloadClickListener(MBlogList list) {
        super();
        this.list = list;
    }

    public void onClick(View view) {                                
        Bundle extras = new Bundle();        
        if (FFMApp.isLoggedIn()) {
            list.streamType = 0;
            list.reloadStatusList();
        } else {
            Intent intent = new Intent(list.context, MBlogRollList.class);
            intent.putExtras(extras);
            list.startActivity(intent);
            list.finish();            
        }
        
    }
}
