/*
 * Long-press handler for a status row. It looks for a visible userLogo inside the pressed view and
 * opens the profile named by the logo's payload. It returns true in every case, so the long press
 * is consumed even when no profile opens.
 */
package com.RalsaRio.main;

import android.view.View;

class UserLogoLongClickListener
    implements android.view.View.OnLongClickListener
{

    UserLogoLongClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    public boolean onLongClick(View view)
    {
        ClickableImage logo = (ClickableImage)view.findViewById(R.id.userLogo);
        if(logo != null && logo.getVisibility() != View.GONE)
        {
            String userName = (String)logo.getPayload();
            if(userName != null)
                publicstatus.openUserProfile(view, userName);
        }
        return true;
    }

    final PublicStatus publicstatus;
}
