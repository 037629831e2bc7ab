/*
 * AsyncTask that sends one status action for a user or item as a POST through
 * status.requestSender, then applies the JSON reply on the UI thread. On success it updates the
 * cached follow state or the row's like or comment counts, shows a toast and redraws the row. On
 * failure it shows the server's message.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

class StatusRequestTask2 extends AsyncTask<Object,Void,String> {
	final PublicStatus status;

    /**
     * These fields are set from the arguments in the background and read by onResponse on the UI
     * thread.
     */
    String action = null;
    Integer position = 0;
    View view = null;

	StatusRequestTask2(PublicStatus activity) {
		status = activity;
	}
	
	@Override
    protected String doInBackground(Object... o) {
		return sendRequest(o);
    }
    
    // onPostExecute displays the results of the AsyncTask.
    @Override
    protected void onPostExecute(String result) {
    	onResponse(result);
    }
    
    /**
     * Arguments are positional: user id, item id, text, action, position as an Integer, and view;
     * the casts run outside the try, so a wrong type is not caught here.
     */
    protected String sendRequest(Object ... pp) {
    	String target = null;
    	String userId = (String)pp[0];
    	String itemId = (String)pp[1];
    	String text = (String)pp[2];
    	action = (String)pp[3];
    	position = (Integer)pp[4];
    	view = (View)pp[5];
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
	    	// This is the default endpoint; addcmt and addfrnd may switch to the user's own host.
	    	target = "https://mm1.social-app.example/api/statusRequest.php";
	    	if (action.equals("addcmt")) {
    			ChatterInfo uu = status.userCache.getUser(userId);
    			// The user's host goes into the URL only when isHostLabel accepts it; otherwise
    			// the default endpoint stays.
    			if (uu != null && isHostLabel(uu.host)) {
					target = "https://" + uu.host + ".social-app.example/api/addcommentapi.php";
    			}
				params.put("typ", "ST");
	    	} else if (action.equals("addfrnd")) {
    			ChatterInfo uu = status.userCache.getUser(userId);
    			if (uu != null && isHostLabel(uu.host)) {
					target = "https://" + uu.host + ".social-app.example/api/addfriendapi.php";
    			}
	    	}
		
			params.put("act", String.valueOf(action));
			if (userId != null) {
				params.put("uid", String.valueOf(userId));
			}
			if (itemId != null) {
				params.put("iid", String.valueOf(itemId));
			}
			if (text != null) {
				params.put("txt", text);
			}
	    	// Without a signed-in user, the request is sent with an empty session key.
	    	String ss = "";
	    	if (status.currentUser != null) {
	    		ss = status.currentUser.sessionKey;
	    	}
			String rr = status.requestSender.requestPost(target, ss, params, false);
			return rr;
		} catch (Exception e) {
	    	AppLog.logVerbose("status request exception", e.toString());
		}
		return null;
    }

    /**
     * Accepts only letters, digits, '-' and '.', with no leading or trailing dot, so "mm2" passes
     * while "", ".a" and "a/b" fail.
     */
    private static boolean isHostLabel(String host) {
    	if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith(".")) {
    		return false;
    	}
    	for (int i = 0; i < host.length(); i++) {
    		char c = host.charAt(i);
    		if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '.')) {
    			return false;
    		}
    	}
    	return true;
    }
    
    protected void onResponse(String rr) {
		try {    		
    		JSONObject jRet = null;
        	if (rr != null) {
        		jRet = new JSONObject(rr);
        		if (jRet.getString("sts").trim().equals("OK")) {
        			// The row is looked up by the position the caller passed in.
        			StatusItem item = PublicStatus.statusItems.get(position);
        			String usn = item.userId;
        			ChatterInfo uu = null;
        			if (usn != null) {
    					uu = status.userCache.getUser(usn);
        			}
        			// Follow and stop need the cached user; other actions go on without it.
        			if (uu == null && (action.equals("follow") || action.equals("stop"))) {
        				return;
        			}
        			String rmsg = null;
        			// Follow bumps the count and makes it negative: 3 becomes -4. Stop reverses
        			// this: -4 becomes 4, then 3.
        			if (action.equals("follow") && uu.followState >= 0) {
        				uu.followState++;
            			uu.followState *= -1;
            			rmsg = "You started to follow this user.";
        			} else if (action.equals("stop") && uu.followState < 0) {
        				uu.followState *= -1;            			
        				uu.followState--;
            			rmsg = "You stopped following this user.";
	    			} else if (action.equals("like") && item.likeCount >= 0) {
	    				item.likeCount++;
            			item.likeCount *= -1;
            			rmsg = "You liked this status.";
        			} else if (action.equals("unlike") && item.likeCount < 0) {
            			item.likeCount *= -1;            			
            			item.likeCount--;
            			rmsg = "You stopped liking this status.";
        			} else if (action.equals("addcmt")) {
        				item.commentCount++;
            			rmsg = "Your comment has been added.";
        			} else if (action.equals("addfrnd")) {
            			rmsg = "You sent this user a friend request.";
        			}
        			if (rmsg != null) {
        				Toast.makeText(status.appContext, rmsg, Toast.LENGTH_SHORT).show();
        			}
        			if (position != null) {
        				if (view != null) {
        					status.getStatusView(position, view);
        				}
    				}
        		} else {
        			// getString throws when msg is absent; the catch below absorbs that.
        			String msg = jRet.getString("msg");
        			if (msg != null && msg.length() > 0) {
        				Toast.makeText(status.appContext, msg, Toast.LENGTH_SHORT).show();
        			}
        		}
        	} else {
		    	AppLog.logVerbose("json ret", "NULL");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This line runs after the reply is handled; the early return for a missing user skips it.
		if (status.sendDialog != null) {
			try {
				status.sendDialog.dismiss();
			} catch (Exception e) {}
	    	status.sendDialog = null;
		}
    }
}
