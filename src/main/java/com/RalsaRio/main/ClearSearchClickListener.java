/*
 * Click listener that empties the contact search box and then reloads the contact list with an
 * empty query through a new ContactLoadTask2.
 */
package com.RalsaRio.main;

import android.view.View;

class ClearSearchClickListener
   implements View.OnClickListener
{

    public void onClick(View view)
    {
       owner.searchBox.setText("");
       ContactLoadTask2 contactloadtask2 = new ContactLoadTask2(owner);
       String args[] = {
          ""
       };
       contactloadtask2.execute(args);
    }

    ClearSearchClickListener(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
