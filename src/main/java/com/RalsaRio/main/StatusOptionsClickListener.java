/*
 * Click handler that passes the clicked view to PublicStatus.openWebStatus with a second argument
 * of 1.
 */
package com.RalsaRio.main;

import android.view.View;

class StatusOptionsClickListener
    implements android.view.View.OnClickListener
{

    StatusOptionsClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    public void onClick(View v)
    {
        publicstatus.openWebStatus(v, 1);
    }

    final PublicStatus publicstatus;
}
