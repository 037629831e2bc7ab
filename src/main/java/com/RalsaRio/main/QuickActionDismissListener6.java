/*
 * On click, closes the popup and schedules player.clearRunnable on deleteHandler to run 7000 ms
 * later.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissListener6 implements View.OnClickListener {
	final BlogPhotoPlayer player;
	final ChatOptionsPopup quickAction;
	
	QuickActionDismissListener6(BlogPhotoPlayer player, ChatOptionsPopup quickAction) {
		this.player = player;
		this.quickAction = quickAction;
	}
	
	  @Override  
      public void onClick(View v) { 
		  quickAction.dismiss();
		  player.deleteHandler.postDelayed(player.clearRunnable,7000);
      }
	    	
}
