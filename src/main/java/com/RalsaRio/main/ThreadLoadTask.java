package com.RalsaRio.main;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

/**
 * Loads the talk threads of TalkInboxback from getTalkThreadsApp.php, newest first, and caches
 * their talkers.
 */
class ThreadLoadTask extends AsyncTask {
	final TalkInboxback inbox;

	ThreadLoadTask(TalkInboxback inbox) {
		this.inbox = inbox;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		Hashtable<String, String> post = new Hashtable<String, String>();
		post.put("nochop", "1");
		return inbox.talkClient.requestPost("http://mm3.talkapp.example/blog/getTalkThreadsApp.php?flag=0",
				TalkInboxback.currentUser.cookie, post, Boolean.valueOf(false));
	}

	@Override
	protected void onPostExecute(Object result) {
		int count = 0;
		try {
			JSONObject json = new JSONObject((String) result);
			if (json.getString("sts").trim().equals("OK")) {
				TalkInboxback.threads.clear();
				TalkInboxback.talkItems.clear();
				JSONArray rows = json.getJSONArray("talkthreads");
				for (int j = rows.length() - 1; j >= 0; j--) {
					try {
						JSONObject row = rows.getJSONObject(j);
						TalkThread thread = new TalkThread();
						thread.threadId = row.getString("tid");
						thread.userId = row.getString("usrid");
						thread.userName = row.getString("usrnm");
						thread.count = Integer.parseInt(row.getString("cnt"));
						thread.updated = row.getString("upd");
						thread.status = row.getString("status");
						String newCount = row.getString("newcnt");
						thread.newCount = newCount.equals("null") ? 0 : Integer.parseInt(newCount);
						if (ImageDownloadUtils.isNumeric(thread.threadId)) {
							JSONArray logos = row.getJSONArray("logos");
							thread.groupCount = row.getString("gcount");
							thread.logos = new String[logos.length()];
							for (int k = 0; k < logos.length(); k++)
								thread.logos[k] = logos.getString(k);
						} else {
							thread.logoUrl = row.getString("logourl");
						}
						thread.title = row.getString("title");
						cacheUser(thread.userId, row);
						TalkInboxback.threads.add(thread.threadId);
						TalkInboxback.talkItems.add(thread);
						count++;
					} catch (Exception e) {
						AppLog.logVerbose("ThreadLoadTask, skipping ", e.toString());
					}
				}
				inbox.threadAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			AppLog.logVerbose("ThreadLoadTask", e.toString());
			count = TalkInboxback.talkItems.size();
		}
		inbox.threadCount = count;
		inbox.threadCountView.setText("Talks  (" + count + ")");
		inbox.fetchingLayout.setVisibility(View.GONE);
	}

	/** Keeps the talker's name, logo and blog for the quick menus. */
	private void cacheUser(String uid, JSONObject row) throws Exception {
		if (inbox.userManager.hasEntry(uid))
			return;
		CachedUser user = new CachedUser();
		user.userId = uid;
		user.nickname = row.getString("usrnm");
		if (row.has("px"))
			user.avatarUrl = "http://" + row.getString("px") + "/logo.php?s=1&i=" + uid;
		if (row.has("bg"))
			user.background = row.getString("bg");
		inbox.userManager.cachePut(uid, user);
	}
}
