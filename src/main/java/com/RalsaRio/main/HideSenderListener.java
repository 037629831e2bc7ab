/*
 * Click handler that records the tapped row as the list's selected position and shows a
 * confirmation dialog with action code 1, worded with the row's user name when there is one.
 */
package com.RalsaRio.main;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class HideSenderListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	public void onClick(View v)
	{
	       Integer pos = (Integer)v.getTag();
	       followList.selectedPosition = pos;
	       JSONObject obj = (JSONObject) followList.items.get(followList.selectedPosition);
	       String user = null;
	       String msgString = null;
	       try {
			user = obj.getString("unm");
			} catch (JSONException e) {
				e.printStackTrace();
			} 			
			// If the row has no unm field, getString throws and user stays null, so the generic
			// wording without a name is used.
			if (user != null)
			 	 msgString = followList.getString(R.string.hidesender) + " " + user;
			else
			 	 msgString = followList.getString(R.string.hidesenderthisuser);

	       followList.createConfirmDialog(msgString, 1).show();

	}

    HideSenderListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
