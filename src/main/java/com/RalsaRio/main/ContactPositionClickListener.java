/*
 * Click listener tied to MatchContactList that resolves the clicked view to its row position in
 * the owner's contactList.
 */
package com.RalsaRio.main;

import android.view.View;

class ContactPositionClickListener
    implements View.OnClickListener
{

    public void onClick(View view)
    {
       Integer.valueOf(owner.contactList.getPositionForView(view));
    }

    ContactPositionClickListener(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
