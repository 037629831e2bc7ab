/*
 * Enters drawing mode: sets editState 3, enables drawing on photoView, shows the pen panel,
 * rebuilds the action panel and sets spareCounter to 3.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    ShowPanelClickListener(FFMTextEditor textEditor) {
        editor = textEditor;
    }

    @Override
    public void onClick(View view) {
        editor.editState = 3;
        editor.photoView.setDrawingEnabled(true);
        editor.penPanel.setVisibility(View.VISIBLE);
        editor.actionPanel.removeAllViews();
        editor.refreshActionPanel();
        editor.spareCounter = 3;
    }

    final FFMTextEditor editor;
}
