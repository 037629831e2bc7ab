/*
 * Handles a tap on a blog item in the detail screen; the tapped view's tag must be the item's
 * JSONObject. Items of type "SS" open FFMPhotoPlayer with a thumbnail URL and a page URL built
 * from the JSON. Every other type opens BlogItemPopup anchored on the view.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMPhotoPlayer;
import com.RalsaRio.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener2
implements View.OnClickListener
{
	final MBlogDetail detail;
	
	ItemClickListener2(MBlogDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		try {
			JSONObject jsonObject = (JSONObject)view.getTag();
			String type = jsonObject.getString("type");
			// The "SS" branch needs the keys imgdir, thm, bghost, itemid, uid, file and unm. If
			// any is missing, a JSONException skips to the catch and nothing opens.
			if (type.equals("SS")) {
				String thumb = jsonObject.getString("imgdir") + jsonObject.getString("thm");
				String iuiUrl = jsonObject.getString("bghost") + "iui/wItem.php?pmm=1&item=" + jsonObject.getString("itemid") + "&uid=" + jsonObject.getString("uid") + "&file=" + jsonObject.getString("file") + "&unm=" + Uri.encode(jsonObject.getString("unm")) + "&type=SS";
				AppLog.logError("FFM", iuiUrl);
				Intent playerIntent = new Intent(detail.appContext, FFMPhotoPlayer.class);
				Bundle bundle = new Bundle();
				bundle.putString("thumb", thumb);
				bundle.putString("iuiurl", iuiUrl);
				// The "itnm" extra is added only when the JSON has "itemnm", so the player must
				// cope with its absence.
				if (jsonObject.has("itemnm"))
					bundle.putString("itnm", jsonObject.getString("itemnm"));
				
				playerIntent.putExtras(bundle);
				detail.startActivity(playerIntent);
			}
			else {
				new BlogItemPopup(view).showPopup();
			}
		}
		catch (JSONException jx) {
			jx.printStackTrace();
		}

	}
}
