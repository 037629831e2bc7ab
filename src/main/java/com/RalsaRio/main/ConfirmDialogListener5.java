/*
 * Confirm-button handler that acts on the row at list.selectedIndex according to the dialog type.
 * For "CM" it marks the list for a full refresh, stores the row's nid as targetId and refetches.
 * For any other type it shows progress with param and starts BlockUserTask2 for the row's uid.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmDialogListener5 implements android.content.DialogInterface.OnClickListener {
	final BlogCommentList list;
	final String type;
	final String param;
	ConfirmDialogListener5(BlogCommentList listRef, String name, String parameter) {
		list = listRef;
		type = name;
		param = parameter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (type.equals("CM")) {
			list.refreshing = true;
			if (list.selectedIndex != -1) {
				JSONObject comment = (JSONObject)list.commentBuffer.get(list.selectedIndex);
				try {
					list.targetId = comment.getString("nid");
				} catch(Exception e1) {}
			}
			list.fetchComments();
		} else {
			list.showProgress(param);
			
			BlockUserTask2 task = new BlockUserTask2(list);
			JSONObject comment = (JSONObject)list.commentBuffer.get(list.selectedIndex);
			try {
				String uid = comment.getString("uid");
				task.execute(new String[]{uid});
			} catch (JSONException e) {
				// No task was started, so the progress shown above is dismissed here.
				list.dismissProgress();
				e.printStackTrace();
			}
		}		
	}
}
