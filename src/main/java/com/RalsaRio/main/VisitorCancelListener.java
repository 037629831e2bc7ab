/*
 * Dialog button listener for MyVistorList that only cancels the dialog and reads nothing from its
 * owner.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class VisitorCancelListener
   implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
       dialoginterface.cancel();
    }

    VisitorCancelListener(MyVistorList myvistorlist)
    {
       super();
       owner = myvistorlist;
    }

    final MyVistorList owner;
}
