/*
 * Rebuilds MatchContactList's contact rows for a search query and, when a refresh is wanted, asks
 * the server which numbers belong to registered users. In the background it calls
 * owner.lookupContact with the query; back on the UI thread it reads the owner's cursor into the
 * parallel phoneNumbers and contactNames lists. It then either starts FriendListFetchTask2 with
 * all kept numbers or reorders the list and swaps the loading layout for the search layout.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

class ContactLoadTask2 extends AsyncTask
{

    protected String loadContacts(String params[])
    {
        query = params[0];
       
        String response=null;
        try
        {
            // Errors are swallowed; showContacts never reads this response and works from the
            // cursor instead.
            response = owner.lookupContact(query);
        }catch (Exception e){}

        return response;
    }

    protected void showContacts(String response)
    {
        try
        {
    		// Both lists are cleared together so their indices stay aligned for
    		// ContactListAdapter.
    		owner.phoneNumbers.clear();
    		owner.contactNames.clear();
            
            String ownNumber = com.RalsaRio.util.DeviceHelper.getPhoneNumber(owner.context);
    		int nameIndex = owner.cursor.getColumnIndex("display_name");
    		int dataIndex = owner.cursor.getColumnIndex("data1");
    		int nn = owner.cursor.getCount();
    		owner.cursor.moveToFirst();
    		// Per cursor row, a number of five digits or fewer (for example 12345) is dropped,
    		// while six or more digits are kept.
    		for(int mm = 0; mm < nn; mm++)
    		{
    		    String number = com.RalsaRio.util.PhoneUtils.extractDigits(owner.cursor.getString(dataIndex));
    		
    		    // skip short numbers and the device'response own number
    		    if(number.length()>5 && !number.equals(ownNumber))
    		    {
    		    owner.phoneNumbers.add(number);
    		    owner.contactNames.add(owner.cursor.getString(nameIndex));
    		    }
    		    owner.cursor.moveToNext();
    		}
    		owner.cursor.close();
    		// The server lookup needs needsRefresh set, isScanning still false
    		// (FriendListFetchTask2 sets it on success) and at least one kept number.
    		if(owner.needsRefresh && !owner.isScanning && !owner.phoneNumbers.isEmpty())
    		{
    		    // Joins the numbers with commas, so [123456, 7654321] becomes "123456,7654321".
    		    StringBuffer numbers = new StringBuffer();
    		    numbers.append((String)owner.phoneNumbers.get(0));
    		    for(int n=1; n<owner.phoneNumbers.size();n++)
    		    {
    			     numbers.append(",");
    			     numbers.append((String)owner.phoneNumbers.get(n));
    		    }
    		    
    		    FriendListFetchTask2 friendListFetchTask = new FriendListFetchTask2(owner);
                String args[] = {
    		        numbers.toString()
         	     };
    		    friendListFetchTask.execute(args);
    		} else
    		{
    		   // Without a server lookup the list is only reordered and shown at once.
    		   owner.reorderContacts();
    		   owner.fetchingLayout.setVisibility(View.GONE);
    		   owner.friendSearchLayout.setVisibility(View.VISIBLE);
    		}
        }
        catch(Exception e)
        {
            com.RalsaRio.util.AppLog.logVerbose("fetching friendlist", e.toString());
        }
        // Runs even after an exception, so the adapter shows whatever was loaded.
        owner.contactAdapter.notifyDataSetChanged();
    }

    protected Object doInBackground(Object params[])
    {
       return loadContacts((String[])params);
    }

    protected void onPostExecute(Object result)
    {
       showContacts((String)result);
    }

    ContactLoadTask2(MatchContactList contactList)
    {
       super();
       owner = contactList;
    }

    private String query;
    final MatchContactList owner;
}
