/*
 * Loads the talk-thread list in the background and rebuilds the inbox on the UI thread.
 * doInBackground posts the page number and session cookie through inbox.talkService. onPostExecute
 * parses the JSON reply into the static TalkInboxnew.threads, adapterItems and threadCache
 * collections, caching each sender's profile. When exactly one thread is kept while inbox.isActive
 * is set, parseThreads opens that thread directly in Talk. isActive is cleared at the end of every
 * parse, whatever the result.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;
import com.RalsaRio.util.MessageNotifier;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalkThreadLoader3 extends AsyncTask {
	final TalkInboxnew inbox;
	/**
	 * Holds the last page number requested; requestThreads sets it and sends it as the flag query
	 * parameter.
	 */
	private String flag = "0";
	private final int pageSize; 
	/**
	 * Counts the threads parseThreads adds and becomes inbox.unreadCount. An AsyncTask runs once,
	 * so it starts at zero for each load.
	 */
	private int loadedCount; 
	public TalkThreadLoader3(TalkInboxnew inbox) {
		this.inbox=inbox;
		pageSize = 50; 
		loadedCount = 0;
	}

	/**
	 * Caches a sender only when userId is not already present, so the first profile seen for a
	 * user is kept. Any parse error, such as a non-numeric age, is logged and the user is not
	 * cached.
	 */
	private synchronized void saveUser(String userId, JSONObject xnValue) 
	{
		try {
		if (!inbox.userCache.hasEntry(userId)) 
		{
			CachedUser friend = new CachedUser();
			friend.userId = userId;            			 
			if (xnValue.has("usrnm")) friend.nickname = xnValue.getString("usrnm");
			if (xnValue.has("sx")) friend.sex = xnValue.getString("sx");
			if (xnValue.has("ag")) friend.age = xnValue.getString("ag");
			// Turns "ag" into whole years by integer division, e.g. "7300" becomes "20"; a missing
			// value, an empty one or "null" becomes null.
			if (friend.age!=null&&!friend.age.equals("null")&&!friend.age.equals("")) friend.age=String.valueOf(Integer.valueOf(friend.age) /365);
			else friend.age=null;
			if (xnValue.has("px")) friend.pictureHost = xnValue.getString("px");
			if (xnValue.has("lg"))
			{
				Integer lg = xnValue.getInt("lg");
				// Only 1 means logged in; any other value means logged out, and an absent "lg"
				// leaves the field at its default.
				if (lg==1) friend.loggedIn=true;
				else friend.loggedIn=false;
			}
			if (xnValue.has("px")) {
				 friend.logoUrl = "http://" + friend.pictureHost + "/logo.php?s=1&i=" + userId;
			}
			if (xnValue.has("bg")) {friend.background = xnValue.getString("bg");}
			if (xnValue.has("pc")) {friend.pc = xnValue.getString("pc");}
			inbox.userCache.cachePut(userId, friend);
		}
		} catch (Exception e) {
			AppLog.logVerbose("skipping ", e.toString());
		}
	}
	 
	
	/**
	 * Returns the response body, or the string "Exception" on failure. That string is not JSON, so
	 * parseThreads logs it and only hides the fetching layout.
	 */
	protected String fetchThreads(String... param) {
		String retval = "Ok";
		try
		{
			// Runs on the background thread; param[0] is the page number passed to execute.
			retval = requestThreads(param[0]);
		} catch (Exception e) {
			AppLog.logVerbose("Exception e=" + e.toString(), "0");
			retval = "Exception";
		} 
		return retval;
	}
	
	/**
	 * Opens the first entry of the shared list in Talk. Numeric ids go as a group with the inbox's
	 * own user data, group name, count, integer gid and hash code; other ids go as a one-to-one
	 * thread with the friend's id and name. parseInt relies on the isNumeric check just above.
	 */
	void openTopThread() { 	     
	     TalkThread talk = (TalkThread) TalkInboxnew.threads.get(0);
	     Intent talkin=new Intent(inbox.context,Talk.class);
		  Bundle coolierBundle=new Bundle();
		if (ImageDownloadUtils.isNumeric(talk.threadId)) {
			coolierBundle.putString("user_id", inbox.userId);
			coolierBundle.putString("user_name", inbox.userName);
			coolierBundle.putString("gname", talk.userName);
			coolierBundle.putString("gcount", talk.groupCount);
			coolierBundle.putInt("gid", Integer.parseInt(talk.threadId));
			coolierBundle.putString("hash_code",inbox.hashCode);
		   	talkin.putExtras(coolierBundle);
		}
		else {
		   	coolierBundle.putString("tid", talk.threadId);
		   	coolierBundle.putString("friend_id", talk.userId);
		   	coolierBundle.putString("friend_name", talk.userName);
		   	talkin.putExtras(coolierBundle);
		}
		   	inbox.startActivity(talkin);
		  
	}
		
	public void parseThreads(String data) {
		Boolean found=false;
		  if (data != null) {
	            try {
	            	// Needs "sts" and an integer "newmsgcount". If either is missing, the outer
	            	// catch only hides the fetching layout and the lists stay untouched.
	            	JSONObject jsonrez = new JSONObject(data);
	            	String sts = jsonrez.getString("sts");
	                String newm = jsonrez.getString("newmsgcount");
	                int newMsgCount=Integer.parseInt(newm);
	                
	                // Only a trimmed "OK" clears and rebuilds the lists. Any other status still
	                // updates the count text and hides the fetching layout.
	                if (sts.trim().equals("OK")) {
	                	if (TalkInboxnew.threads != null) {
	                		TalkInboxnew.threads.clear();
	                	}
	            		if (TalkInboxnew.adapterItems != null) {
	            			TalkInboxnew.adapterItems.clear();
	            		}
	                	
	                	JSONArray threads = jsonrez.getJSONArray("talkthreads");
	                	int size = threads.length();
	                    // Walks the server array backwards, so [A, B, C] becomes threads [C, B,
	                    // A].
	                    for (int i = size-1; i >= 0; --i) {
	                        JSONObject item = threads.getJSONObject(i);                        
	  		                try {

	                			String curTid=Talk.getCurrentThreadId();
		                        String tid=item.getString("tid");
		                        String userId=item.getString("usrid");
	   			             // Leaves out the thread currently open in Talk, so it is neither
	   			             // listed nor counted. tid and usrid are read first, so an item
	   			             // missing either key is skipped by the catch below.
	   			             if (curTid==null||!curTid.equals(tid)) {
	                        	// Get a TalkThread.
			                    TalkThread talkThread = new TalkThread();
			                    talkThread.threadId = item.getString("tid");
			                    talkThread.userId = item.getString("usrid");
			                    talkThread.userName = item.getString("usrnm");
			                    talkThread.count = Integer.parseInt(item.getString("cnt"));
			                    talkThread.updated = item.getString("upd");
			                    talkThread.status =item.getString("status");
			                    String newCount =item.getString("newcnt");
			                    // The server sends the literal string "null" for no new messages;
			                    // it becomes 0.
			                    if (newCount.equals("null")) {
			                    	talkThread.newCount = 0;
			                    } else {
			                    	talkThread.newCount = Integer.parseInt(newCount);
			                    }
			                    talkThread.status = item.getString("status");
			                                         
			                    // Group threads carry a logo id array and a member count; other
			                    // threads carry a single logourl.
			                    if (ImageDownloadUtils.isNumeric(talkThread.threadId)) {
			                    	   JSONArray uids = item.getJSONArray("logos");
			                    	   talkThread.groupCount = item.getString("gcount");
					   				   talkThread.logos = new String[uids.length()];
					   				    for (int ia = 0; ia < uids.length(); ia++) {
					   				    	talkThread.logos[ia]=uids.getString(ia);
					   				    }
			                    }
			                    else talkThread.logoUrl = item.getString("logourl");
			                    String ti=item.getString("title");
			           		 	talkThread.title = ti;
			           		 		
	   			            	 // Every JSON read happens before these three adds, and saveUser
	   			            	 // catches its own errors. An item therefore lands in all three
	   			            	 // collections or in none. threadCache maps userId to tid, so a
	   			            	 // later thread from the same user overwrites an earlier one.
	   			            	 TalkInboxnew.adapterItems.add(tid);
	   			            	TalkInboxnew.threadCache.put(userId, tid);
			                    	TalkInboxnew.threads.add(talkThread);
			                        // Save the sender's profile.
			                        saveUser(userId, item);
			                        loadedCount++;		                            
	  		            	}
				                } catch (Exception e) {
				        			AppLog.logVerbose(this.toString() + "skipping ", e.toString());
				        		}		                                        		                        
	                    }
	                   
	              	  // size counts the server entries, not the kept ones, so a reply holding only
	              	  // the open thread still shows an empty list.
	              	  if (size>0) {
			                	 
	              		  // isActive is cleared before opening, and the opened thread's badge
	              		  // count is reset to zero afterwards.
	              		  if (TalkInboxnew.adapterItems.size()== 1&&inbox.isActive) {
	              			  inbox.isActive=false;
	              			  openTopThread();
	              			  TalkThread ttemp = (TalkThread) TalkInboxnew.threads.get(0);
		                      ttemp.newCount = 0;
	              		  }
	              		inbox.listView.setVisibility(View.VISIBLE);
		              	  	inbox.threadAdapter.notifyDataSetChanged();
		                       // Clears the pending "talk" notification count once the list is
		                       // shown.
		                       MessageNotifier.resetCount(inbox.context,"talk");
		                 }
	              	  else {
	              		inbox.listView.setVisibility(View.GONE);
	              	  }
	                }
                    // Uses the number of threads kept, not the server's newmsgcount: three kept
                    // threads show "Talks  (3)".
                    inbox.unreadCount = loadedCount;
                    inbox.threadCountView.setText("Talks  (" +inbox.unreadCount.toString()+ ")");                	
	                if (inbox.fetchingLayout!=null&&inbox.fetchingLayout.getVisibility()!=View.GONE) inbox.fetchingLayout.setVisibility(View.GONE);                            
	            } catch (Exception e) {
        			AppLog.logVerbose("TalkThreadDownLoading, skipping ", e.toString());
        			inbox.fetchingLayout.setVisibility(View.GONE);
	            }  
		  }
		  // Runs even when data is null, so auto-opening happens only on a load that starts while
		  // isActive is still set.
		  inbox.isActive=false;
		}
		
		
		public String requestThreads(String pageNo) {
			// Sends the page number with the session cookie and nochop=1 through
			// inbox.talkService. The call is made synchronously on the background thread.
			this.flag = pageNo;
			String cook=TalkInboxnew.userSession.cookie;
			String url = "http://api.example/blog/getGroupTalkThreadsApp.php?flag="+this.flag;
			
            Hashtable params=new Hashtable();
            params.put("nochop","1");
            String result = inbox.talkService.requestPost(url,cook,params,false);
            return result;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Expects the page number as the first execute argument.
			return fetchThreads((String[])params);
		}

		@Override
		public void onPostExecute(Object result) {
			// Runs on the UI thread, so parseThreads may touch views directly.
			parseThreads((String)result);
		}       	       

}
