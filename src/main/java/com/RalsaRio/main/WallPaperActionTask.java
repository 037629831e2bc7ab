/*
 * Runs one user action on the player's current item in the background: Like, Unlike, comment,
 * addtag or deltag. The JSON reply is applied on the UI thread, where the task closes any progress
 * dialog, updates the like count or the item data, shows a status toast and clears the player's
 * busy state.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.object.ItemApi;

import org.json.JSONObject;

public class WallPaperActionTask extends AsyncTask<String, Void, String> {
	final WallPaperPhotoPlayer player;
	String action = null;
	String argument = null;
	protected WallPaperActionTask (WallPaperPhotoPlayer player) {
		super();
		this.player = player;
	}

	/**
	 * vals must hold at least two strings, the action name and its argument. They are kept in
	 * fields so onActionDone can read them later on the UI thread.
	 */
	protected String runAction(String... vals) {
		action = vals[0];
		argument = vals[1];
		String jsonStr = null;
		if (action.equals("Like") || action.equals("Unlike")) {
			jsonStr = ItemApi.likePost(action, player.currentItem);
		} else if (action.equals("comment")) {
			jsonStr = ItemApi.sendItemComment(argument, player.currentItem);
		} else if (action.equals("addtag")) {
			jsonStr = ItemApi.addTag(argument, player.currentItem);
		} else if (action.equals("deltag")) {
			jsonStr = ItemApi.deleteTag(argument, player.currentItem);
		}
		// An action not listed above returns null, so onActionDone shows no toast and only clears
		// the busy state.
		return jsonStr;
	}

	protected void onActionDone(String jsonStr) {
		if (player.progressDialog != null) {
			try {
				player.progressDialog.dismiss();
			} catch (Exception e) {
			}

			player.progressDialog = null;
		}

		String statusMsg = "unknow error";
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String sts = jsonObj.getString("sts");
				// a status other than OK is shown as it is
				statusMsg = sts;
				if (sts.equals("OK")) {
					if (action.equals("Like")) {
						statusMsg = "You like this.";
						// Worked numbers: Like on 4 gives -5, and Like on -5 gives 6.
						if (player.likeCount >= 0) {
							player.likeCount = -1 - player.likeCount;
						} else if (player.likeCount < 0) {
							player.likeCount = 1 - player.likeCount;
						}
					} else if (action.equals("Unlike")) {
						statusMsg = "You unlike this.";
						// Worked numbers: Unlike on 3 gives 2, Unlike on -5 gives 4, and Unlike on
						// 0 leaves 0.
						if (player.likeCount > 0) {
							player.likeCount -= 1;
						} else if (player.likeCount < 0) {
							player.likeCount = -1 - player.likeCount;
						}
					} else if (action.equals("comment")) {
						// Re-fetches the item info with mode 0 and flag 0 so the counts are
						// reloaded after the comment.
						new WallPaperInfoTask(player).execute(0, 0);
						statusMsg = "Your comment has been sent!";
						// open comment list
						player.openComments("text");
					} else if (action.equals("addtag")) {
						player.applyItemJson(jsonObj);
						statusMsg = "\"" + argument + "\" has been added";
					} else if (action.equals("deltag")) {
						player.applyItemJson(jsonObj);
						statusMsg = "\"" + argument + "\" has been deleted";
					} else {
						statusMsg = "";
					}
					player.refreshView();
				}
			} catch (Exception ex) {
				// A reply that is not JSON or lacks sts shows the generic error text.
				statusMsg = "unknow error";
			}
			Toast.makeText(player.context, statusMsg, Toast.LENGTH_LONG)
					.show();
		}
		// This is reached whether or not a reply arrived.
		player.setBusy(false);
	}

	@Override
	protected String doInBackground(String... vals) {
		return runAction(vals);
	}

	@Override
	protected void onPostExecute(String jsonStr) {
		onActionDone(jsonStr);
	}

}
