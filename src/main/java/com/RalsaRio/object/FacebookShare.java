/*
 * Builds a feed post for a blog item and sends it asynchronously to the Graph API as a POST to
 * /me/feed with the current access token. share is the public entry point and passes an empty
 * message to shareItem. shareItem fills a Bundle with link, name, caption, description and an
 * optional picture chosen by the item's type code. The response goes to FacebookShareCallback,
 * which only logs it. Exceptions raised while building or sending are logged and swallowed, so
 * callers get no failure signal.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.FFMLogger;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class FacebookShare {
	private Context context;
	private Handler handler = new Handler();

	
	public FacebookShare() {
		this.context = FFMApp.getContext();
	}
	
	private void shareItem(String facebookMessage, BlogItem item) {
		// A null item is skipped without any log entry.
		if (item != null) {
			try {
				Bundle facebookParams = new Bundle();
				// The link joins the item's base URL, a fixed path, the item id and the user id;
				// for example, item 42 by user 7 ends in "item=42&uid=7".
				String shareUrl = item.baseUrl + "iui/wItem.php?from=share&item="+item.itemId+"&uid="+item.userId;
				facebookParams.putString("link", shareUrl);

				// The empty message passed by share leaves the message key out of the request.
				if(!TextUtils.isEmpty(facebookMessage)){
					facebookParams.putString("message", facebookMessage);
				}

				if(!TextUtils.isEmpty(item.title)){
					facebookParams.putString("name", "MediaShare - " + item.title);
				} else {
					facebookParams.putString("name", "MediaShare");
				}
				
				String description = "";
				String caption = "";
				if(!TextUtils.isEmpty(item.caption))
					caption = item.caption;
				
				// Type codes pick the branch: SS adds the item picture and a "Picture: " prefix,
				// RT adds a fixed audio image and an "Audio: " prefix, and VD adds a "Video: "
				// prefix. Any other type only adds a picture if one exists.
				if(!TextUtils.isEmpty(item.type) && item.type.equals("SS")) {
					if(!TextUtils.isEmpty(item.pictureUrl))
					    facebookParams.putString("picture", item.pictureUrl);
					
					// The prefix is added even when the caption is empty, so for these three types
					// the caption is never empty and the fallback below is not used.
					caption = "Picture: " + caption;
					if(!TextUtils.isEmpty(item.detail))
						description = item.detail;
					else if(!TextUtils.isEmpty(item.size))
						description = item.size;
					if(!TextUtils.isEmpty(item.extraInfo)){
						if(!TextUtils.isEmpty(description))
							description = description + ", " + item.extraInfo;
						else
							description = item.extraInfo;
					}
				} else if(!TextUtils.isEmpty(item.type) && item.type.equals("RT")) {
					facebookParams.putString("picture", "http://db.mediashare.example/images/ringtone_share.jpg");
					caption = "Audio: " + caption;
					// For example, an empty detail with size "120" and extraInfo "mp3" yields the
					// description "120 KB, mp3".
					if(!TextUtils.isEmpty(item.size))
						description = item.size +" KB";
					if(!TextUtils.isEmpty(item.extraInfo)){
						if(!TextUtils.isEmpty(description))
							description = description + ", " + item.extraInfo;
						else
							description = item.extraInfo;
					}
				} else if(!TextUtils.isEmpty(item.type) && item.type.equals("VD")) {
					caption = "Video: " + caption;
					if(!TextUtils.isEmpty(item.pictureUrl))
						facebookParams.putString("picture", item.pictureUrl);
					
					if(!TextUtils.isEmpty(item.detail))
						description = item.detail;
					else if(!TextUtils.isEmpty(item.size))
						description = item.size;
					if(!TextUtils.isEmpty(item.extraInfo)){
						if(!TextUtils.isEmpty(description))
							description = description + ", " + item.extraInfo;
						else
							description = item.extraInfo;
					}
				} else {
					if(!TextUtils.isEmpty(item.pictureUrl))
					    facebookParams.putString("picture", item.pictureUrl);
				}

				// These fallbacks keep caption and description non-empty; only the other-type
				// branch can reach the caption fallback.
				if(!TextUtils.isEmpty(caption))
					facebookParams.putString("caption", caption);
				else
					facebookParams.putString("caption", "http://www.mediashare.example");
				
				if(!TextUtils.isEmpty(description))
					facebookParams.putString("description", description);
				else
					facebookParams.putString("description", "Enjoy!");
				
				// executeAsync returns at once; the result arrives later in FacebookShareCallback.
				new com.facebook.GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", facebookParams, HttpMethod.POST, new FacebookShareCallback(this)).executeAsync();
			}
			catch (Exception e) {
				AppLog.logError("FFM", e.getMessage());
			}
		}
	}
	
	public void share(BlogItem item) {
		try {
			// shareItem catches exceptions inside its own body, so this outer catch only sees
			// errors raised outside that try.
			shareItem("", item);
		}
		catch (Exception e) {
			FFMLogger.logMessage(e.getMessage());
		}
	}
}
