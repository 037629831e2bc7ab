/*
 * Sends social-feed actions to the remote API as HTTP form posts. Each static method takes the
 * cookie from the account that FFMApp.getAccount() returns, fills a Hashtable of form fields and
 * passes URL, cookie and fields to MediaUploadHelper.httpPost, returning its response text.
 * verifyItem, activityAction, followUser and likePost catch any exception, log it and return
 * "error". addActivity, shareActivity and postComment let exceptions reach the caller. deleteBan
 * returns null when it has no uid or account. Hashtable rejects null values, so each field that is
 * put unconditionally must be non-null.
 */
package com.RalsaRio.object;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.ResponseCache2;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

import java.util.Hashtable;

public class ApiRequests {

	/**
	 * Posts a new activity with act=add. The parent, partwo and friend fields are sent only when
	 * they are non-null, and item0 only when the item has both a type and an id.
	 */
	public static String addActivity(PostParams params, BlogItem item){

		//Get users cookie
		String cookie = FFMApp.getAccount().cookie;

		//Make all params required by api call
		Hashtable<String, String> postValues = new Hashtable<String, String>();
		postValues.put("post", "1");
		postValues.put("act","add");

		String activitymessage = params.text;

		// The message is capped at 250 characters, so a 300-character text is sent as its first
		// 250.
		if(activitymessage.length() > 250){
			activitymessage = activitymessage.substring(0, 250);
		}

		if(params.parentId != null)
			postValues.put("parent", params.parentId);
		if(params.partTwo != null)
			postValues.put("partwo", params.partTwo);
		if(params.friendId != null)
			postValues.put("friend", params.friendId);
		if(item.itemType != null && item.itemId != null)
			postValues.put("item0", item.itemType+item.itemId);

		postValues.put("actmsg", activitymessage);
		String locationActive = params.hasLocation;
		postValues.put("hasLocation", locationActive);
		// hasLocation must be non-null. The coordinates are added only when it is exactly "1".
		if(locationActive.equals("1")){
			postValues.put("lati", params.latitude);
			postValues.put("long", params.longitude);
		}

		postValues.put("user_name", TextFormatter.sanitizeStreamerName(params.userName));
		postValues.put("uid", params.sessionDir);

		//Send the request
		return MediaUploadHelper.httpPost("http://st1.social-app.example/api/activityAddApp.php",cookie,postValues);
	}

	/**
	 * Returns null without any request when uid or the account is null. The uid goes both into the
	 * URL query and into the form body.
	 */
	public static String deleteBan(String uid){

		String result = null;

		UserSettings account = FFMApp.getAccount();

		if(uid != null && account != null){
			// The URL starts with the account's owner id rather than a fixed host.
			String url = account.getOwnerId() + "/blog/deleteBan.php?m=A&uid="
					+ uid;

			Hashtable<String, String> postValues = new Hashtable<String, String>();

			postValues.put("uid", uid);

			result = MediaUploadHelper.httpPost(url,account.getCookie(),postValues);
		}

		return result;
	}

	public static String verifyItem(String itemId, String type){

		String result = "error";

		try {
			UserSettings account = FFMApp.getAccount();
			String cookie = account.cookie;

			Hashtable<String, String> params = new Hashtable<String, String>();
			
			// The account's type is sent as the confirmed field. A null account throws here and
			// the method returns "error".
			params.put("confirmed", account.type);
			params.put("itemID", itemId);
			params.put("type", type);

			result = MediaUploadHelper.httpPost(
					"http://st1.social-app.example/api/blogItemVerify.php",cookie, params);

		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}

		return result;
	}

	public static String activityAction(String action, String uid, String aid){

		String result = "error";


		try {
			String cookie = FFMApp.getAccount().cookie;

			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("act", action);
			params.put("uid", uid);
			params.put("aid", aid);
			
			result = MediaUploadHelper.httpPost(
					"http://st1.social-app.example/api/activityActionApp.php",cookie, params);

		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}

		return result;
	}

	/**
	 * The parent ids are optional. text and stream must be non-null, or the Hashtable throws
	 * before any request is made.
	 */
	public static String shareActivity(String uid, String activityId, String parentUid, String parent, String text, String stream){
		
		String cookie = FFMApp.getAccount().cookie;

		Hashtable<String, String> params = new Hashtable<String, String>();
		
		params.put("post", "1");
		params.put("act", "share");
		params.put("uid", uid);
		params.put("aid", activityId);
		if(parent != null)
			params.put("aidParent", parent);
		if(parentUid != null)
			params.put("uidParent", parentUid);
		params.put("msg", text);
		params.put("list", stream);
	
		return MediaUploadHelper.httpPost(
				"http://st1.social-app.example/api/activityActionApp.php",cookie, params);
	}

	public static String followUser(String action, String uid){

		String result = "error";

		try {
			UserSettings account = FFMApp.getAccount();
			String cookie = account.cookie;

			Hashtable<String, String> params = new Hashtable<String, String>();
			// String.valueOf turns a null action or uid into the text "null" instead of throwing.
			params.put("act", String.valueOf(action));
			params.put("uid", String.valueOf(uid));
			// The account's title is sent as duid.
			params.put("duid", account.title);
			result = MediaUploadHelper.httpPost(
					"http://st1.social-app.example/api/followuserApp.php",cookie, params);

		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}

		return result;

	}

	public static String likePost(String action, String uid, String iid){
		
		String result = "error";
		
		try {
			AppLog.logVerbose("App", "MblogManage, mblogID=" + iid);
			String cookie = FFMApp.getAccount().cookie;
	
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("act", action);
			params.put("uid", uid);
			params.put("iid", iid);
			result = MediaUploadHelper.httpPost(
					"http://st1.social-app.example/api/likepostApp.php",cookie, params);
	
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}
		
		return result;
	}

	public static String postComment(String uid, String activityId, String message){
		
		String cookie = FFMApp.getAccount().cookie;
		
		String host = "";
		
		// The host depends on the cached ChatterInfo for this uid, whose background value becomes
		// the subdomain. With no cache entry the URL stays the empty string.
		ChatterInfo chatter = ResponseCache2.getInstance().cacheGet(uid);
		
		if(null != chatter){
			host = "http://"+chatter.background+".social-app.example/api/postcommentapi.php";
		}
		
		Hashtable<String, String> postValues = new Hashtable<String, String>();
		postValues.put("typ", "ST");
		postValues.put("uid", uid);
		postValues.put("aid", activityId);
		postValues.put("msg", message);
	
		return MediaUploadHelper.httpPost(host,cookie,postValues);
	}


}
