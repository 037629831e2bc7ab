/*
 * Handles a tap on a friend row's check box in FriendListMBlog. It adds or removes that friend's
 * id in owner.selectedIds. The footer is shown while anything is selected. Any tap on a row also
 * clears the select-all state.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class MBlogCheckBoxListener implements View.OnClickListener
{
    final FriendListMBlog owner;
    
    MBlogCheckBoxListener(FriendListMBlog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // The row position indexes the static FriendListMBlog.cachedIds list, so that list must
        // match the adapter's order.
        Integer position = owner.listView.getPositionForView(v);
        // user id
        String fid = FriendListMBlog.cachedIds.get(position);
        if (owner.selectedIds != null && fid != null)
        {
            // The box has already toggled when onClick runs, and the contains checks keep an id
            // from being added twice. Unlike the group list, there is no 20-friend limit here.
            if (((CheckBox) v).isChecked() && !owner.selectedIds.contains(fid))
            {
                owner.selectedIds.add(fid);
                ((CheckBox) v).setChecked(true);
            }
            else if (!((CheckBox) v).isChecked() && owner.selectedIds.contains(fid))
            {
                owner.selectedIds.remove(fid);
                ((CheckBox) v).setChecked(false);
            }
            if (owner.selectedIds.size() > 0)
            {
                owner.footer.setVisibility(View.VISIBLE);
            }
            else
            {
                owner.footer.setVisibility(View.GONE);
            }
        }
        // Any single change cancels select-all, so both the flag and the header box are cleared.
        if (owner.allSelected)
        {
            owner.allSelected = false;
            owner.selectAllBox.setChecked(false);
        }
    }
}
