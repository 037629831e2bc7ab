/*
 * Loads the list of talk backgrounds off the UI thread. On the UI thread it appends each full-size
 * URL and its thumbnail to the screen's two parallel lists, then refreshes the grid. The loading
 * layout is hidden whether the fetch succeeded or not.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class BackgroundListFetchTask extends AsyncTask<Integer, Integer, String> {
  final TalkBackgrounds backgrounds;
  
  	BackgroundListFetchTask(TalkBackgrounds backgrounds){
		this.backgrounds = backgrounds;
	}
	@Override
	protected String doInBackground(Integer... params) {
		String msg = null;
		try {					
			// Any failure leaves msg null, which onPostExecute treats as nothing fetched.
			msg = backgrounds.fetchBackgroundList();		
		} catch (Exception e) {

		}
		return msg;
	}
	
	@Override
	protected void onPostExecute(String result) {		
		if (result != null) {			
	    	try{					    					    
	    		JSONObject  json = new JSONObject(result);
	    		String status = json.getString("sts").trim();					
	        	if (status.equals("OK")){
	            	JSONArray jarray = json.getJSONArray("urls");	    
	            	// thumbs is read by the same index as urls. A JSON error is only logged, and
	            	// entries added before it stay in both lists.
	            	JSONArray thumbarray = json.getJSONArray("thumbs");
	            	final int num = jarray.length();
	            	Log.v("fetch_cnt", String.valueOf(num));
	            	for (Integer i=0; i<num; i++){
	            		String bk = jarray.getString(i);
	            		String bkthumb = thumbarray.getString(i);	            		
	    				backgrounds.backgrounds.add(bk);
	    				backgrounds.backgroundUrls.add(bkthumb);					
	    			    // fetchedCount is static, so it keeps counting across instances of the
	    			    // screen.
	    			    TalkBackgrounds.fetchedCount++;	    			    
	            	}	            	
	            	backgrounds.backgroundAdapter.notifyDataSetChanged();
		        }
	    	}catch(Exception exc){
	    	    Log.v("error", exc.toString());
	    	}  
	    }	    
	    // Reached after null, failed and non-OK replies too, so the loading layout is hidden on
	    // every outcome.
	    if (backgrounds.fetchingThemesLayout != null && backgrounds.fetchingThemesLayout.getVisibility() != View.GONE) { 
	    		backgrounds.fetchingThemesLayout.setVisibility(View.GONE);
	    }	
	}
}
