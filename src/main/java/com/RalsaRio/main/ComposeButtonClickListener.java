/*
 * Shared click handler for PublicStatus's feed tabs and compose button. Each tab sets the static
 * statusType (publicButton 3, friendsButton 2, followButton 4, myStatusTab 1) and reloads; every
 * tab except public first requires checkSignedIn. Any other view toggles the status button bar.
 */
package com.RalsaRio.main;

import android.view.View;

class ComposeButtonClickListener
    implements android.view.View.OnClickListener
{

    ComposeButtonClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    public void onClick(View view)
    {
        if(view == publicstatus.publicButton)
        {
            PublicStatus.statusType = 3;
            publicstatus.reloadStatuses();
        } else
        if(view == publicstatus.friendsButton)
        {
            if(publicstatus.checkSignedIn())
            {
                PublicStatus.statusType = 2;
                publicstatus.reloadStatuses();
            }
        } else
        if(view == publicstatus.followButton)
        {
            if(publicstatus.checkSignedIn())
            {
                PublicStatus.statusType = 4;
                publicstatus.reloadStatuses();
            }
        } else
        if(view == publicstatus.myStatusTab)
        {
            if(publicstatus.checkSignedIn())
            {
                PublicStatus.statusType = 1;
                // My-status mode also needs profileUid, which is set to the signed-in user's uid
                // before the reload.
                PublicStatus.profileUid = publicstatus.currentUser.getUid();
                publicstatus.reloadStatuses();
            }
        } else
        if(publicstatus.statusButtons.getVisibility() == View.VISIBLE)
        {
            // When the bar is already visible, this click only hides it.
            publicstatus.statusButtons.setVisibility(View.INVISIBLE);
        } else
        {
            // Showing the bar also closes the compose area, restores the compose icon and calls
            // scheduleRefresh(2000).
            publicstatus.composeLayout.setVisibility(View.GONE);
            publicstatus.composeButton.setImageResource(R.drawable.btn_ic_compose);
            publicstatus.statusButtons.setVisibility(View.VISIBLE);
            publicstatus.scheduleRefresh(2000);
        }
    }

    final PublicStatus publicstatus;
}
