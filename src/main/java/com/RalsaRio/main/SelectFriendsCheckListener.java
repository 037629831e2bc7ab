/*
 * Click listener for the FriendListGroupListBase header check box that selects or clears all
 * friends. It always empties owner.selectedIds first. When the box is ticked it selects the first
 * loaded friends, up to 20, and shows a toast when that cap is reached. The send footer is shown
 * only while select-all is on and the tab is not "sent". It then refreshes the adapter and calls
 * onFriendsLoaded.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;

class SelectFriendsCheckListener implements View.OnClickListener
{
    final FriendListGroupListBase owner;
    
    SelectFriendsCheckListener(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        AppLog.logVerbose("view clicked", v.toString());
        // Clearing first means ticking starts from an empty selection and unticking leaves it
        // empty.
        if (owner.selectedIds != null && owner.selectedIds.size() > 0)
        {
            owner.selectedIds.clear();
        }
        if (((CheckBox) v).isChecked())
        {
            AppLog.logVerbose("view checked", v.toString());
            owner.checkedAll = true;
            Integer totalCount = 0;
            // Example: 35 loaded ids gives totalCount 20 and the toast; exactly 20 also shows the
            // toast; 12 ids gives totalCount 12 with no toast.
            if(owner.friendIds.size() >= 20)
            {
                totalCount = 20;
                DeviceHelper.showLongToast(owner.context, "Only 20 friends can be selected now.");
            }
            else
            {
                totalCount = owner.friendIds.size();
            }
            // select at most 20 friends
            if(totalCount > 20)
            {
                totalCount = 20;
            }
            
            
            // Ids are taken in list order, so the first totalCount rows are the ones selected.
            for (int i = 0; i < totalCount; i++)
            {
                owner.selectedIds.add(owner.friendIds.get(i));
            }
        }
        else
        {
            AppLog.logVerbose("view unchecked", v.toString());
            // Unticking leaves selectedIds empty from the clear above.
            owner.checkedAll = false;
        }
        if (owner.checkedAll && !owner.tabType.equals("sent"))
        {
            owner.sentFooter.setVisibility(View.VISIBLE);
        }
        else
        {
            owner.sentFooter.setVisibility(View.GONE);
        }
        
        
        // The adapter refresh redraws every row's check box from the new selection, and
        // onFriendsLoaded then lets the owner react to it.
        owner.friendAdapter.notifyDataSetChanged();
        owner.onFriendsLoaded();
    }
}
