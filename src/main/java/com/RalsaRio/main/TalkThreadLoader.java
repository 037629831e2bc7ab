/*
 * Fetches the user's talk threads from the server on a background thread and rebuilds
 * TalkInboxPicker's static lists from the reply on the UI thread. doInBackground hands params[0]
 * to requestThreads as the flag; requestThreads posts with the account cookie through the picker's
 * mediaHelper. onPostExecute passes the body to parseThreads. parseThreads refills talkThreads,
 * threadIds and userThreadIds and caches each user's details in appState. When one thread remains
 * and the picker is active, it opens that thread directly, and it always ends by clearing the
 * picker's active flag.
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

public class TalkThreadLoader extends AsyncTask
{	
	final TalkInboxPicker	picker;
	
	/**
	 * Last flag sent to the server; each requestThreads call replaces it.
	 */
	private String flag = "0";
	private final int	pageSize;
	/**
	 * Number of threads parsed and added; copied into picker.itemCount after parsing.
	 */
	private int	loadedCount;
	public TalkThreadLoader(TalkInboxPicker talkInboxPicker)
	{
		super();
		this.picker=talkInboxPicker;
		pageSize = 50;	
		loadedCount =0;
	}
	
    /**
     * Builds a CachedUser from one thread's JSON only when appState has no entry for uid, so a
     * user already cached is not updated here. Any parse failure is logged and nothing is stored
     * for that uid.
     */
    private synchronized void cacheUserInfo(String uid , JSONObject obj)
    {
        try
        {
            if (!this.picker.appState.hasEntry(uid))
            {
                CachedUser userObj = new CachedUser();
                userObj.userId = uid;
                if (obj.has("usrnm"))
                {
                    userObj.userName = obj.getString("usrnm");
                }
                if (obj.has("sx"))
                {
                    userObj.sex = obj.getString("sx");
                }
                if (obj.has("ag"))
                {
                    userObj.age = obj.getString("ag");
                }
                if (userObj.age != null && !userObj.age.equals("null") && !userObj.age.equals(""))
                {
                    // Integer division by 365, e.g. an "ag" of 10000 becomes "27"; a non-numeric
                    // value throws, so the user is not cached.
                    int ag = (int) Integer.valueOf(userObj.age)/365;
                    userObj.age = String.valueOf(ag);
                }
                else
                {
                    // A missing, empty or literal "null" age is stored as null.
                    userObj.age = null;
                }

                if (obj.has("px"))
                {
                    userObj.photoServer = obj.getString("px");
                }

                if (obj.has("lg"))
                {
                    // Only an lg of 1 marks the user logged in; any other value sets false, and a
                    // missing key leaves the field's default.
                    if (obj.getInt("lg") == 1)
                    {
                      
                        userObj.loggedIn = true;
                    }
                    else
                    {
                        userObj.loggedIn = false;
                    }
                }
                if (obj.has("px"))
                {
                    // Built only when "px" is present, from the photo server and the uid.
                    userObj.avatarUrl = "http://" + userObj.photoServer + "/logo.php?s=1&i=" + uid;
                }

                if (obj.has("bg"))
                {
                    userObj.background = obj.getString("bg");
                }
                if(obj.has("pc"))
                {
                	userObj.pc = obj.getString("pc");
                }
                this.picker.appState.cachePut(uid, userObj);
            }
        }
        catch (Exception ex)
        {
            AppLog.logVerbose("skipping ", ex.toString());
        }
    }

	/**
	 * Returns the response body, or the text "Exception" on failure. parseThreads cannot parse
	 * that text as JSON, so it logs and hides the fetching layout.
	 */
	protected String fetchThreads(String... params) 
	{
		
		String resp=null;
		try{
			resp=requestThreads(params[0]);
		} catch (Exception e)
		{
			AppLog.logVerbose("Exception e=" + e.toString(), "0");
			resp="Exception";
		}
		
		return resp;
	}
	
	/**
	 * Launches Talk for the first entry in talkThreads, so the list must be non-empty. Numeric
	 * thread ids are groups: their extras carry the picker's userTitle as user_id, userName, the
	 * thread's userName as gname, the id as an int gid, and userThumb as hash_code. Other threads
	 * carry tid, friend_id and friend_name.
	 */
	void openTalkThread() {
		TalkThread talkThread=(TalkThread) TalkInboxPicker.talkThreads.get(0);
		Intent chat = new Intent(this.picker.context, Talk.class);
		Bundle b = new Bundle();
	
			if(ImageDownloadUtils.isNumeric(talkThread.threadId))
			{
				b.putString("user_id", this.picker.userTitle);
				b.putString("user_name", this.picker.userName);
				b.putString("gname", talkThread.userName);
				b.putInt("gid", Integer.parseInt(talkThread.threadId));
				b.putString("hash_code", this.picker.userThumb);
					
				chat.putExtras(b);
				
			}
			else
			{
				b.putString("tid",  talkThread.threadId);
				b.putString("friend_id", talkThread.userId);
				b.putString("friend_name", talkThread.userName);
				chat.putExtras(b);
			}
			picker.startActivity(chat);	
		
	}
    
	public void parseThreads(String response)
	{
		Boolean isMessageRead=false;
		
			
			 // A null body skips parsing, but active is still cleared at the end.
			 if (response!=null)
			 {
				 try
				 {
					 JSONObject jo = new JSONObject(response);
					 String status = jo.getString("sts");
					 // newmsgcount must parse as an integer; otherwise the throw happens before
					 // the status check and lands in the outer catch, which hides the fetching
					 // layout.
					 int newTalkCount =  Integer.parseInt(jo.getString("newmsgcount"));
					 
					 if(status.trim().equals("OK"))
					 {
						 // The lists are cleared only on OK, so a non-OK reply keeps the previous
						 // threads but still updates itemCount and hides the fetching layout.
						 if(TalkInboxPicker.talkThreads!=null)
							TalkInboxPicker.talkThreads.clear();
						 if(TalkInboxPicker.threadIds!=null)
						 TalkInboxPicker.threadIds.clear();
						  
						 JSONArray threadArray = jo.getJSONArray("talkthreads");
						 int len=threadArray.length();
						 // At most the first 50 entries are read; a reply of 80 threads is walked
						 // from index 49 down to 0.
						 len=len>50?50:len;
						 
						 // Walks backwards, so talkThreads ends up in the reverse of the server's
						 // order.
						 for(int i = len - 1 ; i >= 0 ; --i )
	                     {
							 JSONObject thObj = threadArray.getJSONObject(i);
							 try
							 {
								 String currTPickerTID = Talk.getCurrentThreadId();
								 String tid = thObj.getString("tid");
								 String uid = thObj.getString("usrid");
								 // The thread currently open in Talk is skipped, so it is neither
								 // listed nor counted.
								 if( currTPickerTID != null && currTPickerTID .equals(tid))
								 {
									 continue;
								 }
								 
								 
								 TalkInboxPicker.threadIds.add(tid);
								 // Because of the backward walk, a user who appears in several
								 // threads ends up mapped to the one nearest the start of the
								 // reply.
								 TalkInboxPicker.userThreadIds.put(uid, tid);
								 TalkThread t=new TalkThread();
						    	 t.threadId=thObj.getString("tid");
								 t.userId=thObj.getString("usrid");
								 
								 t.userName=thObj.getString("usrnm");
								 t.count=Integer.parseInt(thObj.getString("cnt"));
								 t.updated=thObj.getString("upd");
								 String newCount=thObj.getString("newcnt");
								 // A newcnt of the text "null" means no unread messages.
								 if(newCount.equals("null"))
									 t.newCount=0;
								 else
								     t.newCount=Integer.parseInt(newCount);
								 t.status=thObj.getString("status");
								 // Numeric ids are group threads, which carry a logos array and
								 // gcount instead of a single logourl.
								 if(ImageDownloadUtils.isNumeric(t.threadId))
								 {
									 JSONArray ids=thObj.getJSONArray("logos");
									 t.groupCount=thObj.getString("gcount");
									 t.logos=new String[ids.length()];
									 for(int k=0;k< ids.length();k++)
									 {
										 String currId=ids.getString(k);
										 t.logos[k]=currId;
									 }
								 }
								 else
								 {
								     t.logoUrl=thObj.getString("logourl");
								 }
								 t.title=thObj.getString("title");
								 TalkInboxPicker.talkThreads.add(t);
								 cacheUserInfo(uid, thObj);
								 // Counted only after the thread is added and its user is cached;
								 // an entry that throws is logged and skipped.
								 loadedCount++;
							 }
							 catch(Exception sk)
							 {
								 AppLog.logVerbose(toString()+"skipping ",sk.toString());
								 
							 }
	                     }
						  
						 // len counts the entries read from the reply, not the threads kept, so
						 // the list is shown even when the loop skipped entries.
						 if(len>0)
						 {
							
							    //open the talk thread if there is only one thread in list 
									if(TalkInboxPicker.threadIds.size()==1 && TalkInboxPicker.talkThreads.size()==1 && picker.active)
									{
										// active is cleared before opening, so this shortcut fires
										// only while the picker is active; the thread's unread
										// count is zeroed after the launch.
										picker.active=false;
										openTalkThread();
										((TalkThread) TalkInboxPicker.talkThreads.get(0)).newCount=0;
										
									}
							
						     picker.listView.setVisibility(View.VISIBLE);
						     picker.threadAdapter.notifyDataSetChanged();
						     // The "talk" notification count is reset whenever a non-empty list is
						     // shown.
						     MessageNotifier.resetCount(picker.context, "talk");
						 }
						 else
						 {
							 picker.listView.setVisibility(View.GONE);
						 }
						
					 }
					 

					 
					 // Set whatever the status was, since loadedCount only grows on OK replies.
					 picker.itemCount = loadedCount;
					 
					 if (picker.fetchingLayout!=null && picker.fetchingLayout.getVisibility() != View.GONE)
					 {
						
						 picker.fetchingLayout.setVisibility(View.GONE);
					 }
					 
					 
				 }
				 catch(Exception sk)
				 {
					 AppLog.logVerbose("TalkThreadDownLoading, skipping ",sk.toString());
					 // Reached when the reply as a whole can't be parsed; per-thread failures are
					 // caught inside the loop and do not reach here.
					 picker.fetchingLayout.setVisibility(View.GONE);
					 
				 }
			 }
			 
			 // Cleared on every path through parseThreads, including a null response.
			 picker.active=false;
	}
	/**
	 * Stores the flag and posts chk_fiend=1 to the group talk threads endpoint with the account
	 * cookie. It returns whatever body mediaHelper.requestPost gives back.
	 */
	public String requestThreads(String flag)
	{
		
		
		this.flag=flag;
		// the session cookie, as the inbox sends it
		String hashCode=TalkInboxPicker.account.cookie;
		String apiCallelapsed = "https://api.chatapp.example/blog/getGroupTalkThreadsApp.php?flag="+this.flag; 
	    Hashtable replacementParams = new Hashtable();
		replacementParams.put("chk_fiend", "1");
		String msg = picker.mediaHelper.requestPost(apiCallelapsed,
				hashCode, replacementParams,false);
		
		return msg;
	}
	

	 @Override
		protected Object doInBackground(Object[] params)
		{
			
			// Only params[0] is used, as the flag; the caller must pass a String array.
			return fetchThreads((String[])params);
			
			
		}
		
	 
	@Override
    public void onPostExecute(Object result)
	{
		// Runs on the UI thread, so the list, adapter and layout changes in parseThreads happen
		// there.
		parseThreads((String)result);
		
	}
	
}
