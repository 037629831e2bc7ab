/*
 * Sends an invitation message for the talk in the background. On an "OK" reply, a new talk returns
 * its group id, name, member count and user id to the caller with RESULT_OK and closes. An
 * existing talk instead reloads its members through LoadMembersTask. Other statuses reset the
 * title and are shown to the user, and a null reply is ignored.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class InviteTask extends AsyncTask {
	
	final GroupTalkMembers members;
  
	public InviteTask(GroupTalkMembers members) {
		this.members = members;
	}

	protected String inviteMembers(String... params) {
	      
	      String resp = null;
	      try {
	        // params[0] is the invitation text, for example "invited A , B for group talk" as
	        // built by AddMembersTask.
	        String id = params[0];
	        resp = members.inviteMembersRequest(id);
	      } catch (Exception e) {
	        AppLog.logVerbose("TalkPostTask:fetchingview. View.GONE ", e.toString());
	      }
	      return resp;
	    }

    
	protected void onInvited(String result) {
			try {
				if (result != null) {
					JSONObject resultJSON = new JSONObject(result);
					String status = resultJSON.getString("sts").trim();

					if (status.equals("OK")) {
						if (members.isNewTalk) {
							Bundle bundle = new Bundle();
							bundle.putInt("gid", members.groupId);
							// "gname" is left out when no topic name is set, so the receiver must
							// handle it being absent.
							if (members.topicName != null)
								bundle.putString("gname", members.topicName);
							bundle.putString("gcount", members.memberCount);
							bundle.putString("uid", members.account.userId);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							members.setResult(Activity.RESULT_OK, intent);
							members.finish();
						} else {
							LoadMembersTask load = new LoadMembersTask(members);
							load.execute(new String[]{""});
						}
					} else {
						members.titleView.setText("Group Talk");
						members.showMessage(status);
					}
				}
			} catch (Exception e) {
				AppLog.logVerbose("TalkPostTask:onPostExecute:", e.toString());
			}
		}


	protected Object doInBackground(Object[] params) {
		return inviteMembers((String[]) params);
	}

	protected void onPostExecute(Object result) {
		onInvited((String) result);
	}
}
