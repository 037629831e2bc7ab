/*
 * Loads the categories off the UI thread. Afterwards it either sets up the list views or, when no
 * category key exists, shows a toast and closes the activity.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

class GreetingListNetworkCheckTask extends AsyncTask<String, Void, Boolean>
{
	final GreetingList list;

	GreetingListNetworkCheckTask(GreetingList l)
	{
		list = l;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		return list.loadCategories();
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		//if cached categories is empty, network is not available!
		if (GreetingList.categoryKeys == null || GreetingList.categoryKeys.length == 0)
    	{
    		Toast.makeText(list, "network is temporarily unavailable, please try again.", Toast.LENGTH_SHORT).show();
    		list.finish();
    	}
    	else
    	{
    		// This runs whenever categoryKeys holds at least one key, whatever loadCategories
    		// returned; the boolean result plays no part in the decision.
    		list.setupViews();
    	}
	}
}
