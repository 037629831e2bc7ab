/*
 * Sends a delete-talk request in the background. On an "OK" reply it removes the local thread,
 * returns RESULT_OK with a "delete" flag to the caller and closes the members screen. Any other
 * status is shown as a message.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class DeleteTalkTask extends AsyncTask {
	
	final GroupTalkMembers members;

	public DeleteTalkTask(GroupTalkMembers members) {
		this.members = members;
	}
  
	protected String deleteTalk(String... params) {
	      
	      String resp = null;
	      try {
	        resp = members.deleteTalkRequest();
	      } catch (Exception e) {
	        AppLog.logVerbose("TalkPostTask:fetchingview. View.GONE ", e.toString());
	      }
	      return resp;
	    }

	    
	protected void onTalkDeleted(String result) {
			// On a null result an error message is shown; the dialog is dismissed either way.
			if (result != null) {
				try {
					JSONObject resultJSON = new JSONObject(result);
					String status = resultJSON.getString("sts").trim();

					if (status.equals("OK")) {
						members.showMessage("The talk has been deleted");
						LocalThreadDeleteTask deleteThread = new LocalThreadDeleteTask();
						// The local thread is keyed by the group id when one is set, and by the
						// topic id when groupId is -1, which marks that no group id is known.
						if (members.groupId == -1)
							deleteThread.execute(new String[]{members.topicId});
						else
							deleteThread.execute(new String[]{Integer.toString(members.groupId)});
						Bundle bundle = new Bundle();
						bundle.putBoolean("delete", true);
						Intent res = new Intent();
						res.putExtras(bundle);
						members.setResult(Activity.RESULT_OK, res);
						members.finish();
					} else {
						members.showMessage(status);
					}
				} catch (Exception e) {
					AppLog.logVerbose("TalkPostTask:onPostExecute:", e.toString());
				}
			} else {
				members.showMessage("The talk could not be deleted");
			}
				// The field is cleared because MemberItemClickListener only creates and shows a
				// new progress dialog while it is null. A failing dismiss is swallowed so that the
				// reset still happens.
				if (members.progressDialog != null) {
					try {
						members.progressDialog.dismiss();
					} catch (Exception e) {
					}
					;

					members.progressDialog = null;
				}
		}


	protected Object doInBackground(Object[] params) {
		return deleteTalk((String[]) params);
	}

	protected void onPostExecute(Object result) {
		onTalkDeleted((String) result);
	}
}
