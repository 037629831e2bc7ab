/*
 * Forwards a tap on any chat row to the room's onChatItemClick, whichever row or view was tapped.
 */
package com.RalsaRio.main;

import android.view.View;

class ChatItemClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;

    ChatItemClickListener(final ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v)
    {
        adapter.room.onChatItemClick();
    }
}
