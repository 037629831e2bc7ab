/*
 * Click handler whose sole action is dismissing the chat options popup passed in at construction.
 * Activity state is not changed.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissListener implements View.OnClickListener {

    final ChatOptionsPopup popup;
    final MBlogNew activity;

    QuickActionDismissListener(MBlogNew activity, ChatOptionsPopup popup){
        this.activity = activity;
        this.popup = popup;

    }
    @Override
    public void onClick(View v) {
        popup.dismiss();

    }
}
