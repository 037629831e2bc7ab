/*
 * Runs a create-talk request off the UI thread. On an "OK" reply it applies the reply to the
 * members screen, records the returned group id, shows the topic layout and chains an InviteTask
 * that announces the invited names. Other statuses are shown to the user, and a null reply is
 * ignored.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class AddMembersTask extends AsyncTask {
	
	final GroupTalkMembers members;
  
	public AddMembersTask(GroupTalkMembers members) {
		this.members = members;
	}

	/**
	 * Needs at least one parameter, because params[0] is read. A missing parameter or a failed
	 * request is caught and logged, and null is returned, so onMembersAdded does nothing.
	 */
	protected String addMembers(String... params) {
	      
	      String resp = null;
	      try {
	        String id = params[0];
	        resp = members.createTalkRequest();
	      } catch (Exception e) {
	        AppLog.logVerbose("TalkPostTask:fetchingview. View.GONE ", e.toString());
	      }
	      return resp;
	    }

    
	protected void onMembersAdded(String result) {
			try {
				if (result != null) {
					JSONObject resultJSON = new JSONObject(result);
					String status = resultJSON.getString("sts").trim();

					if (status.equals("OK")) {
						members.applyResponse(result);
						members.groupId = resultJSON.getInt("gid");
						members.topicLayout.setVisibility(View.VISIBLE);
						InviteTask addTask = new InviteTask(members);
						// For a new talk the current friend's name is appended first, so an invite
						// list "A , B" becomes "A , B , C".
						if (members.isNewTalk)
							members.inviteList += " , " + members.friendName;
						addTask.execute(new String[]{"invited " + members.inviteList + " for group talk"});

					} else {
						members.showMessage(status);
					}
				}
			} catch (Exception e) {
				AppLog.logVerbose("TalkPostTask:onPostExecute:", e.toString());
			}
		}


	protected Object doInBackground(Object[] params) {
		return addMembers((String[]) params);
	}

	protected void onPostExecute(Object result) {
		onMembersAdded((String) result);
	}
}
