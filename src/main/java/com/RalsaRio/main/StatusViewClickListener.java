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
     * Passes every click, with the clicked view, to PublicStatus.showEmoticonMenu.
     */
    public void onClick(View v)
    {
        publicstatus.showEmoticonMenu(v);
    }

    final PublicStatus publicstatus;
}
