/*
 * Opens the profile named by a clicked logo. The view must be a ClickableImage whose payload is
 * the user name String.
 */
package com.RalsaRio.main;

import android.view.View;

class LogoClickListener
    implements android.view.View.OnClickListener
{

    LogoClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    public void onClick(View v)
    {
        ClickableImage CView = (ClickableImage)v;
        String userName = (String)CView.getPayload();
        publicstatus.openUserProfile(v, userName);
    }

    final PublicStatus publicstatus;
}
