package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.util.DeviceHelper;

/**
 * Opens the find-friends page in the browser.
 */
class FindFriendsClickListener implements View.OnClickListener
{

    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    FindFriendsClickListener(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View arg0)
    {
        // The app version goes in the "v" query parameter.
        String url = "http://www.app-host.example/iui/wfindFrnds.php?v=" + FFMApp.getVersion();
        DeviceHelper.openUrl(owner.context, url);
    }

}
