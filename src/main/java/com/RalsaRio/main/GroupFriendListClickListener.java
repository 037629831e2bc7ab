/*
 * Opens GroupTalkFriendList for a result when clicked. It passes the inbox user's id and hash and
 * sets refresh, online and uidlst to true; the answer returns to the inbox under request code 8,
 * the code the other list launchers also use.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupFriendListClickListener implements View.OnClickListener
{
    final TalkInboxback    inbox;
    GroupFriendListClickListener(TalkInboxback inbox)
    {
        this.inbox=inbox;
    }
    @Override
    public void onClick(View v)
    {
        Intent info = new Intent(inbox, GroupTalkFriendList.class);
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
