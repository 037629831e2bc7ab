/*
 * Dialog button listener that sets needsRefresh on the MatchContactList and reruns handleIntent
 * with its current intent.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ConfirmDialogListener2
   implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
       // ContactLoadTask2 starts a server match only when needsRefresh is set.
       owner.needsRefresh = true;
       owner.handleIntent(owner.getIntent());
    }

    ConfirmDialogListener2(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
