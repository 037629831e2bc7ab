/*
 * Opens the GFriendList screen for a result when clicked. It passes the inbox user's id and hash
 * and sets the refresh, online and uidlst flags to true, and the inbox gets the reply under
 * request code 8.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FriendListClickListener implements View.OnClickListener
{
    final TalkInboxback    inbox;
    FriendListClickListener(TalkInboxback inbox)
    {
        this.inbox=inbox;
    }
    @Override
    public void onClick(View v)
    {
        Intent info = new Intent(inbox, GFriendList.class);
        Bundle b = new Bundle();
        b.putString("user_id", inbox.userId);
        b.putString("hash_code", inbox.userHash);
        b.putBoolean("refresh",true);
        b.putBoolean("online",true);
        b.putBoolean("uidlst",true);
        info.putExtras(b);
        inbox.startActivityForResult(info, 8);
       
        
    }
}
