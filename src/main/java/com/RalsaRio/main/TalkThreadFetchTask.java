/*
 * Loads the talk inbox. doInBackground posts to the thread list endpoint with the given flag and
 * the inbox user key. onPostExecute rebuilds the shared static lists TalkInbox.talkItems and
 * threadItems from the talkthreads array, maps each user to a thread id in inboxData, and caches
 * each sender's profile. It then shows or hides the list, refreshes the adapter, resets the talk
 * notification count and writes the thread total into the header. The thread that Talk currently
 * has open is left out of all of this.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;
import com.RalsaRio.util.MessageNotifier;

public class TalkThreadFetchTask extends AsyncTask {

	private String flag = "0";
	
	private final int pageSize = 50;
	private int threadCount = 0;
	
	final TalkInbox inbox;
	
	public TalkThreadFetchTask(TalkInbox talkInbox) {
		this.inbox = talkInbox;
	}
	
	/**
	 * Caches a user only when the uid has no entry yet, so an existing entry is never refreshed by
	 * later fetches; absent keys leave fields unset, and any parse error skips the user.
	 */
	private synchronized void cacheUser(String uid, JSONObject jsuinfo) {
		try {
			if (!inbox.appStateManager.hasEntry(uid)) {
				CachedUser ui = new CachedUser();
				ui.userId = uid;
				
				if (jsuinfo.has("usrnm")) ui.nickname = jsuinfo.getString("usrnm");
				if (jsuinfo.has("sx")) ui.sex = jsuinfo.getString("sx");
				if (jsuinfo.has("ag")) ui.age = jsuinfo.getString("ag");
				if (ui.age == null || ui.age.equals("null") || ui.age.equals("")) {
					ui.age = null;
				}
				else {
					// ag is treated as days and turned into whole years by integer division, e.g.
					// 10000 becomes 27; null, the text null or an empty string leaves age null.
					ui.age = String.valueOf(Integer.valueOf(ui.age) / 365);
				}
			
				if (jsuinfo.has("px")) ui.logoHost = jsuinfo.getString("px");
				
				if (jsuinfo.has("lg")) {
					if (jsuinfo.getInt("lg") == 1) {
						ui.loggedIn = true;
					}
					else {
						ui.loggedIn = false;
					}
				}
				
				if (jsuinfo.has("px")) {
					// The avatar URL is built from the px host and the uid, so it is set only when
					// px is present.
					ui.avatarUrl = "http://" + ui.logoHost + "/logo.php?s=1&i=" + uid;
				}
				
				if (jsuinfo.has("bg")) ui.background = jsuinfo.getString("bg");
				if (jsuinfo.has("pc")) ui.profileCode = jsuinfo.getString("pc");
				
				inbox.appStateManager.cachePut(uid, ui);
			}
		}
		catch (Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}
	}
	
	
	protected String fetchInBackground(String... uid) {
		String response = "";
		try {
			response = requestThreads(uid[0]);
		} 
		catch (Exception e) {
			AppLog.logVerbose("Exception e=" + e.toString(), "0");
			response = "Exception";
		}
		
		return response;
	}

	public void handleResponse(String response) {
		Boolean showflag = false;
		if(response != null){
	        try{
	        	JSONObject json = new JSONObject(response);
	        	        	
	        	String status = json.getString("sts");
	        	// newmsgcount is parsed before the status check, so a reply without it fails as a
	        	// whole and only hides the fetching layout.
	        	int count = Integer.parseInt(json.getString("newmsgcount"));
	        	if(status.trim().equals("OK")) {
	        		
                    // The lists are cleared only after an OK reply, so a non-OK reply keeps the
                    // previous items.
                    if( TalkInbox.talkItems != null) TalkInbox.talkItems.clear();
                    if( TalkInbox.threadItems != null) TalkInbox.threadItems.clear();

	        		JSONArray jsonArray = json.getJSONArray("talkthreads");
	        		int len = jsonArray.length();
	        		for (int j = len - 1 ; j >= 0; j--) {//this inverses the order of display
	        			JSONObject jsObj = jsonArray.getJSONObject(j);
	        			// Each entry has its own try, so a malformed one is logged and skipped.
	        			// Because threadItems and inboxData are filled before the fields are
	        			// parsed, a skipped entry can still appear in those two.
	        			try { 
	        				String currentTid = Talk.getCurrentThreadId();
	        				String jsonTid = jsObj.getString("tid");
	        				String userId = jsObj.getString("usrid");

	        				//skip the thread that is currently open
							if(currentTid != null && currentTid.equals(jsonTid)) {
								//do not add to the lists
							} else {
		        				TalkInbox.threadItems.add(jsonTid);
		        			
			        			TalkInbox.inboxData.put(userId, jsonTid);
			        			
		            			TalkThread thread = new TalkThread();
		            			
		            			thread.threadId = jsObj.getString("tid");
		            			thread.userId = jsObj.getString("usrid");
		            			thread.userName = jsObj.getString("usrnm");
		            			thread.count = Integer.parseInt(jsObj.getString("cnt"));
		            			thread.updated = jsObj.getString("upd");
		            			thread.status = jsObj.getString("status");
		            			
		            			String unewcnt=jsObj.getString("newcnt");
		
		               			// The text null in newcnt counts as zero new messages.
		               			if (unewcnt.equals("null")) {
		            				thread.newCount = 0;
		            			} else {
		            				thread.newCount = Integer.parseInt(unewcnt);
		            			}
		            			thread.status = jsObj.getString("status"); 
		            			if (ImageDownloadUtils.isNumeric(thread.threadId)) { //means it is a group
									// Group threads carry a logos array and a gcount value;
									// one-to-one threads carry a single logourl instead.
									JSONArray forum_picsArray = jsObj.getJSONArray("logos");
	
									thread.groupCount = jsObj.getString("gcount");	

									thread.logos = new String[forum_picsArray.length()];

									for (int k = 0; k < forum_picsArray.length(); k++) {
										thread.logos[k] = forum_picsArray.getString(k);
									}
		            			} else {
		            				thread.logoUrl = jsObj.getString("logourl");
		            			}
		            			
		            			
		            			thread.title = jsObj.getString("title");

								TalkInbox.talkItems.add(thread); 
		            			
		            			cacheUser(userId, jsObj);
		            			// Only fully parsed threads are counted, and this total becomes
		            			// the number shown in the header.
		            			this.threadCount += 1;
							}
	        			} catch (Exception e) {
	        				AppLog.logVerbose(this.toString() + "skipping ", e.toString());
	        			}
	        		}
	        		
	        		if(len > 0) {
	        			// When exactly one thread loads while the inbox tab is active, its unread
	        			// count is zeroed and the active flag is cleared.
	        			if (TalkInbox.threadItems.size() == 1 && TalkInbox.talkItems.size() == 1 && inbox.isActiveTab) {
							inbox.isActiveTab = false;			
							((TalkThread) TalkInbox.talkItems.get(0)).newCount = 0;
	        			}
	        			inbox.talkListView.setVisibility(View.VISIBLE);
	        			inbox.ta.notifyDataSetChanged();
	        			MessageNotifier.resetCount(inbox.context, "talk");
	        		} else {
	        			inbox.talkListView.setVisibility(View.GONE);
	        		}
	        	}
	        	
	        	inbox.itemCount = threadCount;
	            inbox.threadCountView.setText("Talks  (" + inbox.itemCount.toString() + ")");
	            
	            
	            if (inbox.fetchingLayout != null) {
	                if(inbox.fetchingLayout.getVisibility() != View.GONE) {
	                	inbox.fetchingLayout.setVisibility(View.GONE);
	                }
	            }
	        } catch(Exception e) {
	        	AppLog.logVerbose("TalkThreadDownLoading, skipping ", e.toString());
	        	inbox.fetchingLayout.setVisibility(View.GONE);
	        }
		}
		// isActiveTab is cleared after every reply, including null and failed ones, so the
		// single-thread rule applies only to the fetch that follows each setting of the flag.
		inbox.isActiveTab = false;
		
	}

	
	
	public String requestThreads(String data) {
		String response = "";
		flag = data;
		String sessionKey = TalkInbox.userKey;
		// The flag argument is stored and sent as a query parameter, with nochop=1 as the only
		// post field.
		String request = "http://mm3.talkapp.example/blog/getTalkThreadsApp.php?flag=" + flag;
		Hashtable <String, String> postData = new Hashtable();
		postData.put("nochop", "1");
		boolean check_key = Boolean.valueOf(false);
		response = inbox.helper.requestPost(request, sessionKey, postData, check_key);
		
		return response;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchInBackground((String[]) params);
	}
	
	@Override
	public void onPostExecute(Object result) {
		handleResponse((String)result);
	}
}
