/*
 * Opens the profile screen for the user behind the tapped row, taken from list.items at the view's
 * Integer tag. A null tag or a null row does nothing. A missing field throws into the empty catch,
 * so nothing opens.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class UserProfileClickListener2 implements View.OnClickListener {
	final FFMPMMList list;
	
	UserProfileClickListener2(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		if (tag != null) {
			JSONObject aJson = list.items.get(tag);
			if (aJson != null) {
				try {
					String uid = aJson.getString("uid");
					String unm = aJson.getString("unm");
					String blog = aJson.getString("blog");
					// For listType 9 the m-prefixed fields replace uid, unm and blog, but the
					// plain fields are read first, so they must exist as well.
					if (list.listType == 9) {
						blog = aJson.getString("mblog");
						unm = aJson.getString("munm");
						uid = aJson.getString("muid");
					}
					Intent intent = new Intent(list.context, FFMUserProfile.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        	Bundle extras = new Bundle();
		        	extras.putString("uid", uid);
			    	extras.putString("unm", unm);
			    	extras.putString("blog", blog);
		        	intent.putExtras(extras);
		        	list.startActivity(intent);
				} catch (Exception e) {}
			}
		}
	}
}
