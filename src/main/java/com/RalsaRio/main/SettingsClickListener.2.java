package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens Settings with the user's id, hash and name. The result returns under request code 8.
 */
class SettingsClickListener implements View.OnClickListener
{
   
    final TalkInboxback    inbox;
    SettingsClickListener(TalkInboxback inbox)
    {
        this.inbox=inbox;
    }
    @Override
    public void onClick(View v)
    {
        Intent info = new Intent(inbox, Settings.class);
        Bundle b = new Bundle();
        b.putString("user_id", inbox.userId);
        b.putString("hash_code", inbox.userHash);
        b.putString("user_name", inbox.userName);
        b.putBoolean("refresh",true);
        b.putBoolean("online",true);
        b.putBoolean("uidlst",true);
        info.putExtras(b);
        inbox.startActivityForResult(info, 8);
       
        
    }

    
}
