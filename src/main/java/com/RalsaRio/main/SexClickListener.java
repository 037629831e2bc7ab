package com.RalsaRio.main;

import android.view.View;

/**
 * Sets the editor's sex to "M" or "F" from the tapped radio button.
 */
class SexClickListener implements View.OnClickListener {
    SexClickListener(FFMUserProfileEdit editor) {
        this.editor = editor;
    }

    final FFMUserProfileEdit editor;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.radioMale) {
            editor.sex = "M";
        } else if (v.getId() == R.id.radioFemale) {
            editor.sex = "F";
        }
    }
}
