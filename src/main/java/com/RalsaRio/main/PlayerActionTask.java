/*
 * Performs one engagement action on the player's current item off the UI thread, then reports the
 * outcome. doInBackground takes an action name and its value, sends the matching request through
 * ApiRequests and ItemApi, and returns ItemApi's response text. onPostExecute parses that JSON,
 * updates the player's like count or tags, shows a toast and clears the busy state. The action and
 * value fields carry the request from the background step to the result step.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.object.ItemApi;

public class PlayerActionTask extends AsyncTask<String, Integer, String> {
	final SnapshotPhotoPlayer player;
	String action = null;
	String value = null;
	protected PlayerActionTask(SnapshotPhotoPlayer parent) {
		super();
		player = parent;
	}

	/**
	 * params[0] is the action and params[1] its value, so both elements must exist; an unknown
	 * action returns null, which skips the toast.
	 */
	protected String runAction(String... params) {
		String success = null;
		action = params[0];
		value = params[1];
		if (action.equals("Like") || action.equals("Unlike")) {
			ApiRequests.likePost(action, player.blogItem.userId, player.blogItem.itemId);
			success = ItemApi.likePost(action, player.blogItem);
		} else if (action.equals("comment")) {
			ApiRequests.postComment(player.blogItem.userId, player.blogItem.itemId, value);
			success = ItemApi.sendItemComment(value, player.blogItem);
		} else if (action.equals("addtag")) {
			success = ItemApi.addTag(value, player.blogItem);
		} else if (action.equals("deltag")) {
			success = ItemApi.deleteTag(value, player.blogItem);
		} else if (action.equals("report")) {
			success = ItemApi.reportItem(player.blogItem);
		}
		return success;
	}
	
	protected void handleActionResult(String result) {
		if(player.progressDialog != null) {
			try {
				player.progressDialog.dismiss();
			} catch (Exception e) {
			}
			player.progressDialog = null;
		}
		if(result != null) {
			String msg;
			try {
				JSONObject rspJson = new JSONObject(result);
				String jstatus = rspJson.getString("sts");
				// Without an OK status the status text itself is shown
				msg = jstatus;
		      	if(jstatus.equals("OK")) {
		      		// A non-negative count c becomes -1-c, so 3 becomes -4; a negative one becomes
		      		// 1-c, so -4 becomes 5.
		      		if (action.equals("Like")) {
						if(player.likeCount >= 0) {
							player.likeCount =  -1 - player.likeCount;
						} else {
							player.likeCount =  1 - player.likeCount;
						}
		      			msg = "You like this.";
		      		} else if (action.equals("Unlike")) {
		      			msg = "You unlike this.";
						if(player.likeCount > 0) {
							player.likeCount -= 1;
						} else if(player.likeCount < 0) {
								// A negative count turns back to non-negative, so -4 becomes 3.
								player.likeCount =  -1 - player.likeCount;
						}
		      		} else if (action.equals("addtag")) {
		      			player.updateTags(rspJson);
		      			msg = "\"" + value + "\" has been added";
		      		} else if (action.equals("deltag")) {
		      			player.updateTags(rspJson);
		      			msg = "\"" + value + "\" has been deleted";
		      		} else if (action.equals("report")) {
		      			msg = "You have flagged this item.";
		      		} else if (action.equals("comment")) {
		      			msg = "Your comment has been sent!";
		      		} else {
		      			msg = "";
		      		}
		      		// Every OK action except report redraws the engagement view.
		      		if(!action.equals("report")) player.refreshEngagementView();
		      	} 
			} catch(Exception e) {
				msg = "unknow error";
			}
			Toast.makeText(player.context, msg, Toast.LENGTH_LONG).show(); 
		}
		// Runs even for a null result, so a failed request still clears the busy flag.
		player.setBusy(false);
	}

     protected String doInBackground(String... params) {
         return runAction(params);
     }

	protected void onPostExecute(String result) {
        handleActionResult(result);
    }

}
