/*
 * Click listener that passes the clicked view on to editor.showDatePicker and does nothing else.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileEditClickListener2 implements View.OnClickListener {
    
    ProfileEditClickListener2(FFMUserProfileEdit editor) {
        this.editor = editor;
    }
    
    final FFMUserProfileEdit editor;
    
    @Override
    public void onClick(View v) {
        editor.showDatePicker(v);
    }
}
