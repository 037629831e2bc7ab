/*
 * Creates a friend group by posting the group name, the friend ids, the user id and a create
 * action to the friend group API. It returns the raw response text from MediaHelper.httpPost.
 */
package com.RalsaRio.object;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaHelper;

import java.util.Hashtable;

public class FriendGroupCreator {
	public static String createFriendGroup(String newGroupName, String fids)
	{
		String rtnResp = "";
		 UserSettings userSettings = FFMApp.getAccount();
		 // The endpoint is the value of getOwnerId() with a fixed path appended to it.
		 String url = userSettings.getOwnerId() + "iui/wmfriendGroupApi.php";
		 Hashtable<String, String> headers = new Hashtable();
		 headers.put("uid", userSettings.getTitle2());
		 headers.put("lnm", newGroupName);
		 headers.put("friends", fids);
		 headers.put("action", "create");
		 rtnResp = MediaHelper.httpPost(url, FFMApp.getAccount().getCookie(), headers);        
		 return rtnResp;
	}
}
