/*
 * Text watcher on the contact search box that reloads the contact list after every edit, starting
 * a new ContactLoadTask2 with the full current text as the query. Only afterTextChanged does any
 * work; the other two callbacks are empty.
 */
package com.RalsaRio.main;

import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchWatcher
   implements TextWatcher
{

    public void afterTextChanged(Editable editable)
    {
       String query = editable.toString();
       try
       {
          ContactLoadTask2 contactloadtask2 = new ContactLoadTask2(owner);
          String args[] = {
        		  query
          };
          contactloadtask2.execute(args);
       }
       catch(Exception exception)
       {
          // A failure to start the task is only logged, so typing goes on unaffected.
          com.RalsaRio.util.AppLog.logVerbose("friendlist downloader exception", exception.toString());
       }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    ContactSearchWatcher(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
