/*
 * Clears the edited flag and calls saveImage(true). When launchType is 0 it also toggles the save
 * and reset buttons with -1 and the more button with 1.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    ResetClickListener(FFMTextEditor textEditor) {
        editor = textEditor;
    }

    @Override
    public void onClick(View view) {
        editor.edited = false;
        editor.saveImage(true);
        if (editor.launchType == 0) {
            editor.togglePanelChild(-1, editor.saveButton);
            editor.togglePanelChild(-1, editor.resetButton);
            editor.togglePanelChild(1, editor.moreButton);
        }
    }

    final FFMTextEditor editor;
}
