/*
 * Click handler whose only effect is to dismiss the chat options popup it was built with, leaving
 * activity state untouched.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DismissOnlyListener implements View.OnClickListener {

    final ChatOptionsPopup popup;
    final MBlogNew activity;

    DismissOnlyListener(MBlogNew activity, ChatOptionsPopup popup){
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
