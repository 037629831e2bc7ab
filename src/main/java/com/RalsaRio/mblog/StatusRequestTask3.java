/*
 * Performs one post action on a worker thread and applies its result on the UI thread. Arguments
 * come in a fixed order: user id, item id, text, action, list position and row view. Comments,
 * likes and saves go through ApiRequests, and any other action is POSTed to a status endpoint with
 * a session cookie. On an "OK" reply the post's stored counts are updated, a toast confirms the
 * action and the row is redrawn. Any other status shows the server's message. The send dialog is
 * dismissed whatever the outcome.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

class StatusRequestTask3 extends AsyncTask {
  final MBlogRollList rollList;

  StatusRequestTask3(MBlogRollList rollList) {
    this.rollList = rollList;
  }
	/**
	 * action, position and itemView are filled in during the background step and read again in
	 * onPostExecute.
	 */
	String action=null;
	Integer position=0;
	View itemView=null;

	/**
	 * A missing or wrongly typed argument throws here, before the try block.
	 */
	protected String requestInBackground(Object... arguments) {
		final String userId=(String) arguments[0];
		final String itemId=(String) arguments[1];
		final String text=(String) arguments[2];
		action=(String) arguments[3];
		position=(Integer) arguments[4];
		itemView=(View) arguments[5];
		String ret=null;
		try {
			// The action string picks the request. Like, unlike, save and unsave pass the action
			// on to the API call.
			if(action.equals("addcmt")) ret=ApiRequests.postComment(userId, itemId, text);
			else if(action.equals("like") || action.equals("unlike")) ret=ApiRequests.likePost(action, userId, itemId);
			else if(action.equals("save") || action.equals("unsave")) ret=ApiRequests.activityAction(action, userId, itemId);
			else
			{
				final Hashtable<String, Object> input=new Hashtable<String, Object>();
				// Default endpoint for actions not handled by the branches above, such as
				// "addfrnd".
				String url="http://mm1.mblog-server.example/api/statusRequest.php";
				if(action.equals("addfrnd"))
				{
          final ChatterInfo ui=rollList.userCache.findUser(userId);
					// The cached user's background becomes a subdomain only if it matches letters,
					// digits and hyphens. Otherwise the default URL is kept.
					if(ui!=null && String.valueOf(ui.background).matches("[A-Za-z0-9-]+")) url="http://" + ui.background + ".mblog-server.example/api/addfriendapi.php";
					// Only friend requests send the text, under "txt".
					if(text!=null) input.put("txt", text);
				}
				input.put("act", String.valueOf(action));
				if(userId!=null) input.put("uid", String.valueOf(userId));
				if(itemId!=null) input.put("iid", String.valueOf(itemId));
				String cookie="";
				// The cookie stays empty when no user id is set.
				if(rollList.userId!=null) cookie="sdir=" + rollList.userId + ";h=" + rollList.userHash + ";name=" + rollList.userName;
				ret=rollList.apiClient.requestPost(url, cookie, input, false);
			}
		} catch(final Exception ex) {
			AppLog.logVerbose("status request exception", ex.toString());
			// A failed request yields null, which handleResponse only logs.
			ret=null;
		}
		return ret;
	}

	protected void handleResponse(String ret2) {
		JSONObject ret;
		if(ret2 != null) {
			try {
				ret=new JSONObject(ret2);
				final String sts=ret.getString("sts").trim();
				if(sts.equals("OK")) {
					String msg=null;
					// The post is read from rollList.objects at the position passed in; position
					// defaults to 0.
					final JSONObject post=(JSONObject) rollList.objects.get(position.intValue());
					final int count=post.getInt("lks");
					final int scount=post.getInt("svs");
					// A count c of zero or more means not liked yet, and liking stores -(c+1). For
					// example, 4 becomes -5, and unlike turns -5 back into 4. An action whose sign
					// does not match changes nothing and shows no toast.
					if(action.equals("like") && count >= 0) {
						final int newCount=(count + 1) * -1;
						rollList.setCount(position.intValue(), "lks", newCount);
						msg="You liked this.";
					} else if(action.equals("unlike") && count < 0) {
						final int newCount=(-1 * count - 1);
						rollList.setCount(position.intValue(), "lks", newCount);
						msg="You unliked this.";
					} else if(action.equals("save") && scount >= 0) {
						// If the reply's "svs" is -1, the stored count is left unchanged, but the
						// saved message is still shown.
						if(ret.getInt("svs") != -1) {
							final int newCount=(scount + 1) * -1;
							rollList.setCount(position.intValue(), "svs", newCount);
						}
						else {
							final int newCount=(scount) * -1;
						}
						msg="You saved this.";
					} else if(action.equals("unsave") && scount < 0) {
						// Reverses the save encoding. For example, -3 becomes 2.
						final int newCount=(-1 * scount - 1);
						rollList.setCount(position.intValue(), "svs", newCount);
						msg="You unsave it.";
					} else if(action.equals("addcmt")) {
						msg="Your comment has been added.";
						// A new comment raises the post's "cmt" count.
						rollList.incrementCount(position.intValue(), "cmt");
					} else if(action.equals("addfrnd")) {
						msg="You sent this user a friend request.";
					}
					if(msg != null)
						Toast.makeText(rollList.context, msg,
								Toast.LENGTH_SHORT).show();
					if(position != null) {
						if(itemView != null) {
							// The row is redrawn only when a row view was supplied.
							rollList.renderStatusItem(position, itemView, post);
						}
					}
				} else {
					// getString throws if "msg" is missing, and the reply is then only printed.
					final String errmsg=ret.getString("msg");
					if(errmsg != null && errmsg.length() > 0) {
						Toast.makeText(rollList.context, errmsg,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch(final Exception rr) {
				rr.printStackTrace();
			}
		} else {
			AppLog.logVerbose("json ret", "NULL");
		}
		// Runs for success, failure and null replies alike, so the dialog never stays open.
		if(rollList.sendDialog!=null) {
			try {
				rollList.sendDialog.dismiss();
			} catch(Exception eee) {

			}
			rollList.sendDialog=null;
		}
	}

	@Override
	protected Object doInBackground(Object[] arguments) {
		return requestInBackground(arguments);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}

}
