/*
 * Dialog button listener that asks MyVistorList to loadMore; unlike VisitorCancelListener, it does
 * not cancel the dialog itself.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class VisitorRefreshListener
   implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
       owner.loadMore();
    }

    VisitorRefreshListener(MyVistorList myvistorlist)
    {
       super();
       owner = myvistorlist;
    }

    final MyVistorList owner;
}
