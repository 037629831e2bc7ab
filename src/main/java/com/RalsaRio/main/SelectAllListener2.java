/*
 * Click listener for the FriendListMBlog select-all check box. Each click replaces
 * owner.selectedIds with a new list. Ticking the box fills it with every id in the static
 * cachedIds list, while unticking leaves it empty. It then shows or hides the footer and refreshes
 * the adapter so each row's box matches.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

class SelectAllListener2 implements View.OnClickListener
{
    final FriendListMBlog owner;
    
    SelectAllListener2(FriendListMBlog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        // A new list is created on every click, so unticking needs no explicit clear.
        owner.selectedIds = new ArrayList<String>();
        if (((CheckBox) v).isChecked())
        {
            owner.allSelected = true;
            // All cached ids are taken, with no cap on the count.
            for (int i = 0; i < FriendListMBlog.cachedIds.size(); i++)
            {
                owner.selectedIds.add(FriendListMBlog.cachedIds.get(i));
            }
        }
        else
        {
            owner.allSelected = false;
        }
        if (owner.allSelected)
        {
            owner.footer.setVisibility(View.VISIBLE);
            // The adapter is refreshed on every click, so the row boxes match the selection.
            owner.friendAdapter.notifyDataSetChanged();
        }
        else
        {
            // With nothing selected the footer is hidden.
            owner.footer.setVisibility(View.GONE);
            owner.friendAdapter.notifyDataSetChanged();
        }
    }
}
