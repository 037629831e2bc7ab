/*
 * Sends a like, unlike, comment or tag change for the player's current item through ItemApi in the
 * background, then applies the reply on the UI thread. The first parameter selects the action and
 * the second carries the comment text or tag, so both must be present; an unknown action yields a
 * null reply, which skips parsing and the toast but still clears the busy flag.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class BlogPostActionTask extends AsyncTask<String, Object, String> {
	
	final BlogPhotoPlayer player;
	String action = null;
	String value = null;
	
	 protected BlogPostActionTask(BlogPhotoPlayer player) {
		this.player = player;
	 }
	
	
	protected String doInBackground(String ... params) {
		
		BlogItem item = player.buildBlogItem();
	    action = params[0];
	    value = params[1];
	    String response = null;
	    if(action.equals("Like") || action.equals("Unlike")) {
            response = ItemApi.likePost(action,item);
	    } else	if(action.equals("comment")) {
	    	response = ItemApi.sendItemComment(value, item);
	    } else if(action.equals("addtag")) {
	    	response = ItemApi.addTag(value, item);
	    } else if(action.equals("deltag")) {
	    	response = ItemApi.deleteTag(value, item);
	    }
	    return response;
	}

	protected void onPostExecute(String result) {
		String message;
		if(player.progressDialog != null) {
			try {
		      // A failed dismiss is ignored, and the reference is cleared either way.
		      player.progressDialog.dismiss();
			} catch(Exception ex) { }
		      player.progressDialog = null;
		}

		if(result != null) {
		AppLog.logDebug("FFM", "post res=" + result);
		try {
			JSONObject json_data;
			json_data = new JSONObject(result);
		    String sts = json_data.getString("sts");
		    if(sts.equals("OK")) {
		    	if(action.equals("Like")) {
		    		// Traced: Like on 5 stores -6, Like on -6 stores 7, Unlike on 5 stores 4 and
		    		// Unlike on -6 stores 5.
		    		if(player.likeCount >= 0)
		    		  player.likeCount = -1 - player.likeCount;
		    		else 
		    	      player.likeCount = 1 - player.likeCount;
	    		    message = "You like this.";
		    	} else if(action.equals("Unlike")){
		    		message = "You unlike this.";
		    		if(player.likeCount > 0)
		    		   player.likeCount--;
		    		else if (player.likeCount < 0) {
		    			player.likeCount = -1 - player.likeCount;
		    		}
		    	} else if(action.equals("comment")) {
		    		// Refetches the item's info with mode 0 and refresh 0 so the comment count is
		    		// reloaded.
		    		new PhotoInfoTask(player).execute(0,0);
		    		message = "Your comment has been sent!";
		    		player.openComments("text");
		    	 } else if(action.equals("addtag")) {
		    		player.showTags(json_data);
		    		 message = "\"" + value + "\" has been added";
		    	 } else if(action.equals("deltag")) {
		    		player.showTags(json_data);
		    	    message = "\"" + value + "\" has been deleted";
		    	 } else
		    		 message = "";
		    	player.refreshInfoView(); 
		    } else {
		    	// A status other than "OK" is shown to the user as it is.
		    	message = sts;
		    }
		    
		} catch (Exception ex) {
			message = "unknow error";
		}
		Toast.makeText(player.context, message,Toast.LENGTH_LONG ).show();
		}
		player.setBusy(false);		
	}
}
