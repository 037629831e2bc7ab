/*
 * Click handler that opens the profile editor's date picker, passing the clicked view to
 * showDatePicker.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileEditClickListener implements View.OnClickListener {
    GTUserProfileEdit editor;
    
    ProfileEditClickListener (GTUserProfileEdit editor) {
        super();
        this.editor = editor;
    }
    
    @Override
    public void onClick(View v) {
        editor.showDatePicker(v);
    }

}
