/*
 * Click listener that switches a FriendListGroupListBase between its "recent" and "all" friend
 * tabs and reloads the list. Leaving the "sent" tab first clears the selection, hides the send
 * footer and resets messageSent. allFriendsTabToggle records which side is active and decides
 * which way each click flips.
 */
package com.RalsaRio.main;

import android.view.View;

class RecentAllToggleListener implements View.OnClickListener
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    RecentAllToggleListener(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        // The clear runs before the tab changes, so the list reloaded below starts with nothing
        // selected.
        if (owner.tabType.equals("sent"))
        {
            owner.selectedIds.clear();
            owner.sentFooter.setVisibility(View.GONE);
            owner.messageSent = false;
        }

        // Example: with the toggle true the click hides friendTab and switches to "recent"; the
        // next click shows it again and switches back to "all".
        if (owner.allFriendsTabToggle)
        {
            owner.friendTab.setVisibility(View.GONE);
            owner.tabType = "recent";
            owner.allFriendsTabToggle = false;
        }
        else
        {
            owner.friendTab.setVisibility(View.VISIBLE);
            owner.tabType = "all";
            owner.allFriendsTabToggle = true;
        }
        // The reload runs after tabType is set, so it uses the new tab.
        owner.refreshList();
    }
}
