/*
 * Click listener that converts the clicked row view into its position in the owner's contactList
 * and opens that contact through openContact.
 */
package com.RalsaRio.main;

import android.view.View;

class ContactClickListener
   implements View.OnClickListener
{
    public void onClick(View view)
    {
       Integer i = Integer.valueOf(owner.contactList.getPositionForView(view));
       owner.openContact(i);
    }

    ContactClickListener(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
