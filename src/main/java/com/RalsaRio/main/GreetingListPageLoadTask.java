/*
 * Fetches one page of items for the current category in the background and merges it into the
 * shared GreetingList.items and albumList on the UI thread, advancing startOffset by one per added
 * item. The JSON response carries a status "sts", an optional "num" stored as pageCount, and a
 * "data" array whose entries go through list.parseItem. After a valid page it refreshes the
 * adapter and the title. In every case it hides the fetching layout, which AlbumPictureAdapter
 * treats as its busy marker.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.ItemDetails;

import org.json.JSONArray;
import org.json.JSONObject;

class GreetingListPageLoadTask extends AsyncTask<String, Void, String>
{
	final GreetingList list;
	final String category;

	GreetingListPageLoadTask(GreetingList l)
	{
		list = l;
		// A snapshot of the category at creation. onPostExecute compares it with the current
		// categoryId, so a response that arrives after a category switch is discarded.
		category = String.valueOf(GreetingList.categoryId);
	}

	@Override
	protected String doInBackground(String... params)
	{
		String response = null;

		try
		{
			// fetchUrl receives the live categoryId rather than the snapshot. Any exception leaves
			// response null, which skips the merge.
			response = list.fetchUrl(GreetingList.categoryId);
		}
		catch (Exception e){}
		
		return response;
	}

	@Override
	protected void onPostExecute(String result)
	{
		if (result != null && category.equals(String.valueOf(GreetingList.categoryId)))
		{
			try
			{
				Boolean valid = false;
		    	JSONObject json = new JSONObject(result);
		    	String status = json.getString("sts").trim();
		    	if (status.equals("OK"))
		    	{   
		    		if (json.has("num"))
		    		{
			    		// A num of zero or less keeps the previous pageCount.
			    		int pageCount = Integer.valueOf(json.getString("num"));
			    		if (pageCount > 0)
			    		{
			    			GreetingList.pageCount = pageCount;
			    		}
			    			    		
			    		// The clear for a forced refresh happens only when the response carries
			    		// "num". The flag is then reset, so later pages append instead of clearing
			    		// again.
			    		if (list.forceRefresh)
			    		{
			    			GreetingList.items.clear();
			    			GreetingList.startOffset = 0;
			    			GreetingList.albumList.clear();
			    			list.forceRefresh = false;
			    		}
		    		}

		    		JSONArray items = json.getJSONArray("data");

		            Integer maxItem = items.length();
		    		// At most 30 entries are taken per response; a data array of 45 entries adds
		    		// only the first 30.
		    		for (Integer ii = 0; ii < maxItem && ii < 30; ii++)
		    		{
		    			JSONObject item = items.getJSONObject(ii);
		    			ItemDetails details = list.parseItem(item);

		    			// Links already present are skipped, so an overlapping page neither
		    			// duplicates cells nor advances startOffset.
		    			if (GreetingList.albumList.contains(details.getLink()))
		    			{
		    				continue;
		    			}

		    			GreetingList.items.add(details);
		                GreetingList.albumList.add(details.getLink());
		                GreetingList.startOffset++;
		    		}

		    		// Reached only when data parsed, even if it was empty. Any exception before
		    		// this leaves the title as it was.
		    		valid = true;
		    	}
	            
	            if (valid)
	            {
	            	GreetingList.lastLoadTime = System.currentTimeMillis();
					list.adapter.notifyDataSetChanged();

					// The title shows startOffset, the number of items merged so far. listType 1
					// and 2 have fixed wording; any other value shows the search key.
					if (list.listType == 1)
	            	{
				    	list.titleView.setText("Pick A Greeting Card (" + GreetingList.startOffset + ")");
	            	}
	            	else if (list.listType == 2)
	            	{
	            		list.titleView.setText("Pick A Goodie (" + GreetingList.startOffset + ")");
	            	}
	            	else
	            	{
		    	        list.titleView.setText("Search: " + list.searchKey + "(" + GreetingList.startOffset + ")");
	            	}
	            }
			}
			catch(Exception e){ list.adapter.notifyDataSetChanged(); }
		}

        // This runs whether or not the response was used, so the indicator is always hidden and
        // the adapter can trigger the next page.
        if (list.fetchingLayout != null && list.fetchingLayout.getVisibility() != View.GONE)
        {
            list.fetchingLayout.setVisibility(View.GONE);
        }
	}    	
}
