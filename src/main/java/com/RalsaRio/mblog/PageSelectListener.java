/*
 * Closes the chat options popup, then asks the activity to remove the recipient identified by the
 * index stored at construction.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class PageSelectListener implements View.OnClickListener {

    final ChatOptionsPopup popup;
    final MBlogNew activity;
    final Integer page;

    PageSelectListener(MBlogNew activity, ChatOptionsPopup popup, Integer page){
        this.activity = activity;
        this.popup = popup;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        activity.removeRecipient(page);
    }
}
