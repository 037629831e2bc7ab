/*
 * On a tap in the hidden list, it finds the row's position, reads that entry's "name" from the
 * HideList JSON array and shows an alert asking whether to unhide that sender.
 */
package com.RalsaRio.main;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class HideListItemClickListener implements View.OnClickListener {
	final HideList hideList;

	HideListItemClickListener(HideList hideList) {
		this.hideList = hideList;
	}

	public void onClick(View img) {
		Integer selectedItem = (Integer) hideList.listView.getPositionForView(img);
		String message;
		hideList.position = selectedItem;
		JSONObject ho = null;
		try {
			ho = (JSONObject) hideList.jsonArray.get(hideList.position);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String name;
		try {
			name = ho.getString("name");
			// Reading "enemy" only checks that the key exists. If either key is missing, the
			// exception path returns and no alert is shown.
			ho.getString("enemy");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (name != null)
			message = hideList.getString(R.string.unhidesender) + " " + name;
		else
			message = hideList.getString(R.string.unhidesenderthisuser);
		hideList.createAlert(message).show();
		
	}
}
