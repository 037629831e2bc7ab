/*
 * Click listener that forwards any click on its view to MatchInvite.sendInvites on the owning
 * activity.
 */
package com.RalsaRio.main;

import android.view.View;

class InviteClickListener
   implements View.OnClickListener
{

    public void onClick(View view)
    {
       owner.sendInvites();
    }

    InviteClickListener(MatchInvite matchinvite)
    {
       super();
       owner = matchinvite;
    }

    final MatchInvite owner;
}
