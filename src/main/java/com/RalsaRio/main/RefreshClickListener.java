/*
 * Click handler that reloads the message list by calling the list's downloadPage with arguments 0
 * and 1.
 */
package com.RalsaRio.main;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener (SnapMsgList list) {
        this.list = list;
    }

    SnapMsgList list;

    @Override
    public void onClick(View view)
    {
        // refresh message list
        list.downloadPage(0, 1);
    }
}
