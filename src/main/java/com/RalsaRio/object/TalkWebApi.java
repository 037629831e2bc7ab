/*
 * Static helpers for the chat server's HTTP calls. makeThreadId builds an id locally; the other
 * methods check their inputs, send the request with the stored account cookie, and return the raw
 * response text. They return null when an input is empty or the call throws, and the exception is
 * logged.
 */
package com.RalsaRio.object;

import android.text.TextUtils;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.Talk;
import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

public class TalkWebApi {
	/**
	 * Returns null for a null or empty id. A null account from FFMApp.getAccount ends in a caught
	 * exception, which also gives null.
	 */
	public static String getTalkStatus(String blogId) {

	    String status = null;
	    try {
	        if (!TextUtils.isEmpty(blogId)) {
	            UserSettings account = FFMApp.getAccount();
	            String requestUrl = "http://mm3.chatservice.example/api/getTalkStatus.php?uid=" + blogId;
	            status = MediaHelper.httpGet(requestUrl, account.cookie);
	        }
	    }
	    catch(Exception e) {
	        AppLog.logError("Exception", e.toString());
	    }
	    return status;
	}

	// Both ids must be 10 characters; the greater one comes first
	public static String makeThreadId(String friendId1, String friendId2) {

	    String threadId = null;
	    try {
	        if (!TextUtils.isEmpty(friendId1) && !TextUtils.isEmpty(friendId2) 
	            && friendId1.length() == 10 && friendId2.length() == 10) {

	            // Ordering by compareTo makes the id the same in either argument order:
	            // "0000000002" and "0000000001" give "00000000020000000001" both ways. Equal ids
	            // are joined to themselves, and any length other than 10 returns null.
	            int result = friendId1.compareTo(friendId2);
	            if (result > 0)
	                threadId = friendId1 + friendId2;
	            else
	                threadId = friendId2 + friendId1;
	        }
	    }
	    catch(Exception e) {
	        AppLog.logError("Exception", e.toString());
	    }
	    return threadId;
	}

	public static String sendTalk(String message, String blog, String threadId) {
	    String status = null;
	    try {
	        // Nothing is sent, and null is returned, unless the message, blog and thread id are
	        // all non-empty.
	        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(blog) && !TextUtils.isEmpty(threadId)) {

	            final UserSettings account = FFMApp.getAccount();
	            String requestUrl = "http://mm3.chatservice.example/blog/sendTalkApp.php";

	            Hashtable<String, String> parameters = new Hashtable<String, String>();
	            parameters.put("txt", message);
	            parameters.put("post", "1");
	            parameters.put("tname", threadId);
	            parameters.put("uid", blog);

	            // Color and font are read from the Talk settings at send time and left out of the
	            // request when null.
	            if (Talk.getFontColor() != null) {			  	
	                parameters.put("color", Talk.getFontColor());
	            }

	            if (Talk.getFontSizeText() != null) {
	                parameters.put("font", Talk.getFontSizeText());
	            }
	            status = MediaHelper.httpPost(requestUrl, account.cookie, parameters);

	        }
	    }
	    catch(Exception e) {
	        AppLog.logError("Exception", e.toString());
	    }
	    return status;
	}

	// Delete thread
	public static String deleteThread(String threadId) {

	    String status = null;
	    try {
	        if (!TextUtils.isEmpty(threadId)) {
	            UserSettings account = FFMApp.getAccount();
	            // The thread id goes both in the query string and in the form body.
	            String requestUrl = "http://mm3.chatservice.example/blog/deleteThreadApp.php?tid=" + threadId;

	            Hashtable<String, String> parameters = new Hashtable<String, String>();
	            parameters.put("tid", threadId);
	            status = MediaHelper.httpPost(requestUrl, account.cookie, parameters);
	        }
	    }
	    catch (Exception e) {
	        AppLog.logError("Exception", e.toString());
	    }
	    return status;
	}
	
	// Delete group
	public static String deleteGroup(String threadId) {

	    String status = null;
	    try {
	        if (!TextUtils.isEmpty(threadId)) {
	            final UserSettings account = FFMApp.getAccount();

	            // Unlike deleteThread, this sends tid only in the form body.
	            String requestUrl = "http://mm3.chatservice.example/api/deleteGroup.php";
	            Hashtable<String, String> parameters = new Hashtable<String, String>();
	            parameters.put("tid", threadId);
	            status = MediaHelper.httpPost(requestUrl, account.cookie, parameters);
	        }
	    }
	    catch (Exception e) {
	        AppLog.logError("Exception", e.toString());
	    }
	    return status;
	}
}
