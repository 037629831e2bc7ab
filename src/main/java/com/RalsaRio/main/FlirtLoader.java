/*
 * Fetches the next page of flirts on a background thread and appends it to the flirt list on the
 * UI thread. doInBackground calls fetchFlirtPage and turns any exception into a null result.
 * onPostExecute parses the JSON reply, updates pageIndex, offset, the title and the adapter, and
 * always hides the fetching bar, so the adapter may start the next load.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class FlirtLoader extends AsyncTask {
	final FlirtList list;

	FlirtLoader(FlirtList flirtList) {
		list = flirtList;
	}

	protected String loadFlirts(String... params)
	{
		String result = null;
		
		try {
			result = list.fetchFlirtPage();
		}
		catch (Exception e) {
		}
		
		return result;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return this.loadFlirts(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	protected void onFlirtsLoaded(String result)
	{
		if (null != result) {
			try {
				JSONObject resultObj = new JSONObject(result);
				
				String    status = resultObj.getString("sts").trim();
				
				// Example: {"sts":"OK","num":"50","list":["a","b"]} sets pageIndex to 50, titles
				// the list "( 50 )", appends two flirts and raises offset by 2.
				if (status.equals("OK")) {
					if (resultObj.has("num")) {
						int    numValue = Integer.valueOf(resultObj.getString("num"));

						// A missing, zero or negative num keeps the previous pageIndex.
						if (numValue > 0)
							list.pageIndex = numValue;
					}
					
					JSONArray      flirtArray = resultObj.getJSONArray("list");
					Integer        itemCount  = flirtArray.length();					
					
					list.titleView.setText("Pick a flirt ( " + list.pageIndex + " )");					
					
					for (Integer i = 0; i < itemCount; i++) {
						String  flirt = flirtArray.getString(i);
						
						list.flirts.add(flirt);
						
						list.offset++;
					}
					
					list.adapter.notifyDataSetChanged();			
				}
			}
			catch (Exception e) {
			}			
		}
		
		if (null != list.fetchingLayout) {
			if (list.fetchingLayout.getVisibility() != View.GONE)
				list.fetchingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		this.onFlirtsLoaded((String)result);
	}
}
