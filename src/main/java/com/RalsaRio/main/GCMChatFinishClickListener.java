/*
 * Closes the chat screen by finishing GCMChatTalkActivity when the bound view is clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class GCMChatFinishClickListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatFinishClickListener(GCMChatTalkActivity _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
