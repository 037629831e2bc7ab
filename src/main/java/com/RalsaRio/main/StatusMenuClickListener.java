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
     * Passes every click, with the clicked view, to PublicStatus.postStatus.
     */
    public void onClick(View v)
    {
        publicstatus.postStatus(v);
    }

    final PublicStatus publicstatus;
}
