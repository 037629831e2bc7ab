package com.RalsaRio.main;

import android.view.View;

class StatusViewClickListener implements android.view.View.OnClickListener
{

    StatusViewClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    /**
     * Passes every click, with the clicked view, to PublicStatus.HiddenStatus.
     */
    public void onClick(View v)
    {
        publicstatus.HiddenStatus(v);
    }

    final PublicStatus publicstatus;
}
