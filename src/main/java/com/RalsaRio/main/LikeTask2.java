/*
 * Background task that sends a like or unlike for one list item and, on success, updates that
 * item's cached counts and redraws its like views. The parameters are the like flag (1 like, 0
 * unlike) and the item position. Both are kept in fields so the UI-thread step can find the same
 * row.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class LikeTask2 extends AsyncTask<Integer, Void, String> {
	final FFMPMMList list;
	Integer like = null;
	Integer position = null;
    LikeTask2(FFMPMMList list) {
    	this.list = list;
    }

    @Override
    protected String doInBackground(Integer... chatparams) {
    	like = chatparams[0];
    	position = chatparams[1];
    	BlogItem item = list.buildBlogItem(position);

    	AppLog.logDebug("FFM", "send like request like="+like+", pos="+position);
    	String response = null;
    	// Any flag other than 1 or 0 sends nothing and returns null, which the completion step
    	// ignores.
    	if (like == 1) {
    		response = ItemApi.likePost("Like", item);
		} else if (like == 0) {
			response = ItemApi.likePost("Unlike", item);
		}
		return response;
	}

	@Override
    protected void onPostExecute(String resText) {
		try {
	        if(resText != null)
	        {
	        	JSONObject jdata = new JSONObject(resText);
	        	String sts = jdata.getString("sts");
	        	// The row is looked up by position when the reply arrives, so it relies on the
	        	// list not having shifted since the request.
	        	JSONObject album = list.items.get(position);
	        	if(album != null)
	        	{
	        		Integer likes= album.getInt("lkscnt");
	        		Integer likebyme = album.getInt("lbm");
	        		if (sts.equals("OK")) {
	        			if (like == 1) {
	        				likebyme = 1;
	        				// e.g. 4 likes become 5; an unlike at 0 stays 0 because of the guard
	        				// below.
	        				likes += 1;
	        			} else if (like == 0) {
	        				likebyme = 0;
	        				if (likes > 0) {
	        					likes -= 1;
	        				}
	        			}
	        			album.put("lkscnt", likes);
	        			album.put("lbm", likebyme);
	        			AppLog.logDebug("FFM", "post like res for pos="+position+", cnt="+likes+", lbm="+likebyme);
	        			// Counts change only on an OK status; JSON errors fall into the empty
	        			// catch and leave the row as it was.
	        			list.updateLikeViews(position, null);
	        		}
	        	}
	        }
        }catch(Exception e)
        {
		}
    }
}
