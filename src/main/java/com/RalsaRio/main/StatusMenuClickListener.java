package com.RalsaRio.main;

import android.view.View;

class StatusMenuClickListener implements android.view.View.OnClickListener
{

    StatusMenuClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    /**
     * Passes every click, with the clicked view, to PublicStatus.StatusMenu.
     */
    public void onClick(View v)
    {
        publicstatus.StatusMenu(v);
    }

    final PublicStatus publicstatus;
}
