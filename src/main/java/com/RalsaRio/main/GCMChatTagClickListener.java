/*
 * Passes the clicked view's String tag to owner.openTag; a null tag is passed on unchanged.
 */
package com.RalsaRio.main;

import android.view.View;

class GCMChatTagClickListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatTagClickListener(GCMChatTalkActivity _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        String tag  =(String)view.getTag();
        owner.openTag(tag);
    }
}
