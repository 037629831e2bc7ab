/*
 * Opens FFMUserProfile for the TalkMessage stored as the clicked view's tag, passing uid, unm and
 * blog extras. FLAG_ACTIVITY_REORDER_TO_FRONT brings a running profile activity forward instead of
 * starting another. A view without a TalkMessage tag fails inside the try and is only logged.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.util.AppLog;

class GCMChatProfileOpenListener implements View.OnClickListener {

    final GCMChatTalkActivity owner;

    GCMChatProfileOpenListener(GCMChatTalkActivity _owner) { this.owner = _owner; }

    @Override
    public void onClick(View view) {
        try {
            TalkMessage msg = (TalkMessage) view.getTag();
            Intent intent = new Intent(owner.appContext,FFMUserProfile.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Bundle extras = new Bundle();
            extras.putString("uid", msg.getUid());
            extras.putString("unm", msg.getName());
            extras.putString("blog", msg.sender);
            intent.putExtras(extras);
            owner.startActivity(intent);
        } catch (Exception ex) {
            AppLog.logVerbose(FFMApp.logTag,ex.toString());
        }
    }
}
