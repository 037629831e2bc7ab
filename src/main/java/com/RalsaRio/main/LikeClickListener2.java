/*
 * Toggles the like state of the tapped row by running a LikeTask2 with an action and the row
 * position. Signed-out users get a toast.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class LikeClickListener2 implements View.OnClickListener {
	final FFMPMMList list;
	
	LikeClickListener2(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (list.user == null)
			Toast.makeText(list.context, "You aren't signed in.", Toast.LENGTH_SHORT).show();
		else {
			try {
				Integer tag = (Integer) v.getTag();
				AppLog.logDebug("FFM", "like button clicked=" + tag);
				JSONObject jobj = list.items.get(tag);
				// A row without lbm throws here and the catch drops the tap; lbm equal to 1 means
				// already liked, and any other value means not liked.
				Integer lbm = jobj.getInt("lbm");
				LikeTask2 task = new LikeTask2(list);
				// first argument: 0 removes the like, 1 adds it
				if (lbm != null && lbm.intValue() == 1)
					task.execute(new Integer[]{Integer.valueOf(0), tag});
				else
					task.execute(new Integer[]{Integer.valueOf(1), tag});
			} catch (Exception e) {}
		}
	}
}
