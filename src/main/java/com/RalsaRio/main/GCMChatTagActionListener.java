/*
 * Shows the message menu for the TalkMessage kept as the clicked view's tag; a tag of any other
 * type throws ClassCastException, which is not caught.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.TalkMessage;

class GCMChatTagActionListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatTagActionListener(GCMChatTalkActivity _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        TalkMessage msg = (TalkMessage)view.getTag();
        owner.showMessageMenu(msg);
    }
}
