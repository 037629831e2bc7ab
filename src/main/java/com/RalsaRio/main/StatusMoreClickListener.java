package com.RalsaRio.main;

import android.view.View;

class StatusMoreClickListener
    implements android.view.View.OnClickListener
{

    StatusMoreClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    /**
     * Calls openWebStatus with flag 0. StatusOptionsClickListener calls the same method with flag 1.
     */
    public void onClick(View v)
    {
        publicstatus.openWebStatus(v, 0);
    }

    final PublicStatus publicstatus;
}
