/*
 * Dialog button listener that cancels the dialog and then reruns MatchContactList.handleIntent
 * with the activity's current intent, leaving needsRefresh unchanged.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogListener3
   implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
       dialoginterface.cancel();
       owner.handleIntent(owner.getIntent());
    }

    CancelDialogListener3(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
