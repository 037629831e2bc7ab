/*
 * Handles a tap on a single friend row's check box in a FriendListGroupListBase list. It finds the
 * friend id from the row's list position, then adds it to or removes it from owner.selectedIds,
 * with a cap of 20 selected friends. After any change it calls owner.onFriendsLoaded(). It shows
 * the send footer only while something is selected and the current tab is not "sent". Any row tap
 * also clears the owner's select-all state, so the title check box no longer claims that every
 * friend is ticked.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import com.RalsaRio.util.DeviceHelper;

class FriendCheckBoxListener2 implements View.OnClickListener
{
    
    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    FriendCheckBoxListener2(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // getPositionForView maps the tapped check box back to its row, so the id comes from
        // owner.friendIds in adapter order rather than from anything stored on the view.
        Integer position = owner.listView.getPositionForView(v);
        // user id
        String fid = owner.friendIds.get(position);
        // A null selection list or a row without an id leaves the selection and footer untouched,
        // but the select-all reset below still runs.
        if (owner.selectedIds != null && fid != null)
        {
            // The check box has already toggled itself when onClick fires, so isChecked() is the
            // new state; the contains test keeps the same id from being added twice.
            if (((CheckBox) v).isChecked() && !owner.selectedIds.contains(fid))
            {
                // Example: with 20 ids already selected, the 21st tick shows the toast, unticks
                // the box and returns here, so neither the footer update nor the select-all reset
                // runs for that tap.
                if(owner.selectedIds.size() >= 20)
                {
                    DeviceHelper.showLongToast(owner.context, "Only 20 friends can be selected now.");
                    ((CheckBox) v).setChecked(false);
                    return;
                }
                owner.selectedIds.add(fid);
                // onFriendsLoaded is called after every add and every removal, so the owner can
                // react to the new selection.
                owner.onFriendsLoaded();
                ((CheckBox) v).setChecked(true);
            }
            else if (!((CheckBox) v).isChecked() && owner.selectedIds.contains(fid))
            {
                owner.selectedIds.remove(fid);
                owner.onFriendsLoaded();
                ((CheckBox) v).setChecked(false);
            }
            // The footer depends only on whether any id remains selected, so unticking the last
            // friend hides it again.
            if (owner.selectedIds.size() > 0 && !owner.tabType.equals("sent"))
            {
                owner.sentFooter.setVisibility(View.VISIBLE);
            }
            else
            {
                owner.sentFooter.setVisibility(View.GONE);
            }
        }
        // One row changing means "all" no longer holds, so the flag and the header box are cleared
        // together.
        if (owner.checkedAll)
        {
            owner.checkedAll = false;
            owner.titleCheckBox.setChecked(false);
        }
    }
}
