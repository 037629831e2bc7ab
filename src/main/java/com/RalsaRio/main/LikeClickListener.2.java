package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class LikeClickListener implements View.OnClickListener {
	final FFMFollowList followList;
	
	LikeClickListener(FFMFollowList owner){
		followList = owner;
	}
	
	@Override
	public void onClick(View view) {
		if(followList.user == null){
			Toast toast = Toast.makeText(followList.context,"You aren't signed in.",Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		try {
			Integer position = (Integer)view.getTag();
			AppLog.logDebug("FFM","like button clicked="+position);
			JSONObject obj = (JSONObject)followList.items.get(position);
			// getInt throws when lbm is missing or not numeric. The empty catch then drops the
			// click without any message.
			Integer likeState = obj.getInt("lbm");
			LikeTask lt = new LikeTask(followList);		
			// A stored lbm of 1 sends 0 and any other value sends 1, which toggles the state. The
			// row position goes in the second slot.
			if (likeState != null && likeState == 1) {
				lt.execute(new Integer[]{Integer.valueOf(0),position});
			}
			else
				lt.execute(new Integer[]{Integer.valueOf(1),position});
		} catch (Exception e) {}
	}
	
}
