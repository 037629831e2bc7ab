/*
 * On click, closes the options popup, starts a DeleteTask with the current item's id and shows a
 * cancelable, indeterminate progress dialog in player.progressDialog2.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteClickListener2 implements View.OnClickListener {
	final BlogPhotoPlayer player;
	final ChatOptionsPopup quickAction;
	
	DeleteClickListener2(BlogPhotoPlayer player, ChatOptionsPopup quickAction) {
		this.player = player;
		this.quickAction = quickAction;
	}
	
	  @Override  
      public void onClick(View v) {
		  
		  quickAction.dismiss();	   
		  
		  new DeleteTask(player).execute(new String[]{player.currentItem.id});	    
		  // Assigning the dialog after execute is still in time: onClick runs on the UI thread, so
		  // DeleteTask's onPostExecute cannot dismiss progressDialog2 before this method returns.
		  player.progressDialog2 = new ProgressDialog(player);
		  player.progressDialog2.setTitle("Deleting");
		  player.progressDialog2.setMessage("Deleting, Please Wait");
		  player.progressDialog2.setIndeterminate(true);
		  player.progressDialog2.setCancelable(true);
		  player.progressDialog2.show();	  
      }
	    	
}
