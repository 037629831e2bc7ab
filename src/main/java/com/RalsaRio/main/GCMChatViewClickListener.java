/*
 * Routes every click on the bound view to owner.handleViewClick, passing the view itself.
 */
package com.RalsaRio.main;

import android.view.View;

class GCMChatViewClickListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatViewClickListener(GCMChatTalkActivity _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        owner.handleViewClick(view);
    }
}
