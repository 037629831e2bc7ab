/*
 * Saves the edited profile. It shows a cancelable "Posting ..." progress dialog stored on the
 * editor, then starts ProfileUpdateTask2 with the "basic" argument.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;

class PostProfileClickListener implements View.OnClickListener {
    
    PostProfileClickListener(FFMUserProfileEdit editor) {
        this.editor = editor;
    }
    
    final FFMUserProfileEdit editor;
    
    @Override
    public void onClick(View v) {
        
        // This replaces whatever dialog reference the editor held before, so an earlier dialog is
        // no longer reachable through the editor.
        editor.progressDialog = new ProgressDialog(editor.context);
        editor.progressDialog.setMessage("Posting ...");
        editor.progressDialog.setCancelable(true);
        editor.progressDialog.show(); 
        
        ProfileUpdateTask2 d = new ProfileUpdateTask2(editor);
        d.execute(new String[]{"basic"});
    }
}
