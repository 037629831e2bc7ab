/*
 * On click, shows a cancelable "Posting ..." progress dialog and then starts a ProfileSubmitTask
 * with the tag "basic".
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;

class ProfileSubmitClickListener implements View.OnClickListener {
    GTUserProfileEdit editor;
    
    ProfileSubmitClickListener (GTUserProfileEdit editor) {
        super();
        this.editor = editor;
    }
    
    @Override
    public void onClick(View v) {
        // The dialog must be stored on the editor before the task starts, because the task's
        // onPostExecute cancels editor.progressDialog without checking it.
        editor.progressDialog = new ProgressDialog(editor.context);
        editor.progressDialog.setMessage("Posting ...");
        editor.progressDialog.setCancelable(true);
        editor.progressDialog.show();
        new ProfileSubmitTask(editor).execute("basic");
    
    }

}
