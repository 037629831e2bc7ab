/*
 * Opens the notification settings popup from the chat screen, passing the activity's appContext
 * rather than the clicked view's context.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.object.NotificationSettingsDialog;

class GCMChatActionClickListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatActionClickListener(GCMChatTalkActivity _owner)  { this.owner = _owner; }

    @Override
    public void onClick(View v) {
        NotificationSettingsDialog.showPopupDialog(owner.appContext);
    }
}
