/*
 * Handles the delete choice in the photo player's popup. It closes the popup, sends the current
 * item's id to DeletePhotoTask and shows a cancelable progress dialog, which the task dismisses
 * when it finishes.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class DeleteClickListener3 implements View.OnClickListener {

    final FFMPhotoPlayer player;
    final ChatOptionsPopup quickAction;

    DeleteClickListener3(FFMPhotoPlayer player, ChatOptionsPopup quickAction) {
        this.player = player;
        this.quickAction = quickAction;
    }

    @Override
    public void onClick(View v) {
        quickAction.dismiss();
        // The dialog is created after execute, and that order holds because the task's
        // onPostExecute runs on the UI thread only after this click handler returns.
        new DeletePhotoTask(player).execute(new String[]{player.blogItem.itemId});
        player.progressDialog3 = new ProgressDialog(player.context);
        player.progressDialog3.setTitle("Deleting");
        player.progressDialog3.setMessage("Deleting, Please Wait");
        player.progressDialog3.setIndeterminate(true);
        player.progressDialog3.setCancelable(true);
        player.progressDialog3.show();
    }
}
