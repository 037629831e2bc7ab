/*
 * Send button handler: every click calls owner.sendMessage, with no check of its own.
 */
package com.RalsaRio.main;

import android.view.View;

class GCMChatSendClickListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatSendClickListener(GCMChatTalkActivity _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        owner.sendMessage();
    }
}
