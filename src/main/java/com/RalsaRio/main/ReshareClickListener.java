/*
 * Handles a click on an item by storing the clicked view's Integer tag as the list's
 * selectedPosition, then showing a confirm dialog built from the pmmreshare string with 2 as its
 * second argument. When no user is signed in, it only shows a toast.
 */
package com.RalsaRio.main;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class ReshareClickListener implements View.OnClickListener {
	final FFMFollowList followList;
	
	ReshareClickListener(FFMFollowList owner){
		followList = owner;
	}
	
	@Override
	public void onClick(View view) {
		if(followList.user == null){
			Toast toast = Toast.makeText(followList.context,"You aren't signed in.",Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		Integer selectedPosition = (Integer)view.getTag();
		followList.selectedPosition = selectedPosition;
		String msg = followList.getString(R.string.pmmreshare);
		Dialog dialog = followList.createConfirmDialog(msg,2);
		dialog.show();
	}
	
}
