/*
 * Click listener shared by the four tabs of a FriendListGroupListBase. It hides the header check
 * box, then finds the tapped tab by comparing the view with the owner's tab views. It sets tabType
 * to match and reloads the list.
 */
package com.RalsaRio.main;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    TabClickListener(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // hide
        owner.titleCheckBox.setVisibility(View.GONE);
        // Tabs are matched by object identity, so a click from any other view only hides the
        // header check box.
        if (v == owner.recentTab)
        {
            owner.tabType = "recent";
            // Only the "recent" and "all" tabs set resetPaging, since those are the paged friend
            // lists.
            owner.resetPaging = true;
            owner.refreshList();
        }
        else if (v == owner.allFriendsTab)
        {
            owner.tabType = "all";
            owner.resetPaging = true;
            owner.refreshList();
        }
        else if (v == owner.groupListTab)
        {
            owner.tabType = "groupList";
            owner.refreshList();
        }
        else if (v == owner.searchFriendTab)
        {
            // The search tab's type is "searchTab", which differs from the "search" type that
            // SearchButtonListener sets when a search runs.
            owner.tabType = "searchTab";
            owner.refreshList();
        }
    }
}
