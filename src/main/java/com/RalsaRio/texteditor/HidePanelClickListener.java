/*
 * Returns the editor to text editing: empties the action panel, toggles the color button, closes
 * the drawer if it is open, hides the action, color and pen panels, and sets editState 2.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    HidePanelClickListener(FFMTextEditor textEditor) {
        editor = textEditor;
    }

    @Override
    public void onClick(View view) {
        editor.actionPanel.removeAllViews();
        editor.togglePanelChild(1, editor.colorButton);
        if (editor.drawer.isOpened()) {
            editor.drawer.animateClose();
        }
        editor.actionPanel.setVisibility(View.GONE);
        editor.colorPanel.setVisibility(View.GONE);
        editor.penPanel.setVisibility(View.GONE);
        editor.setTextEditing(true);
        editor.editState = 2;
        // In touch mode, requestFocus fails on a view that is not focusable in touch mode, so this
        // has to come first.
        editor.textInput.setFocusableInTouchMode(true);
        editor.textInput.requestFocus();
    }

    final FFMTextEditor editor;
}
