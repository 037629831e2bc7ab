/*
 * Switches the editor into crop mode. It clears the action panel, sets editState 7 and adds the
 * apply and cancel buttons. It then bounds the crop view to the image, centered on the canvas, and
 * sets an initial crop rectangle inset from each edge.
 */
package com.RalsaRio.texteditor;

import android.view.View;

class CropClickListener implements View.OnClickListener {
    CropClickListener(FFMTextEditor textEditor) {
        editor = textEditor;
    }

    @Override
    public void onClick(View view) {
        editor.actionPanel.removeAllViews();
        editor.editState = 7;
        editor.togglePanelChild(1, editor.applyButton);
        editor.togglePanelChild(1, editor.cancelButton);
        // initial crop inset: 20% of small images, otherwise 40dp
        int j;
        // With density 2 the threshold is 2 * 80 = 160, so a 150 px tall image gets j = 30 and a
        // 400 px one gets j = 80; k follows the same rule for width.
        if (editor.imageHeight < 120 || editor.imageHeight <= 2 * Math.round(40D * editor.density)) {
            j = (int)Math.round((double)editor.imageHeight * 0.2D);
        } else {
            j = (int)Math.round(40D * editor.density);
        }
        int k;
        if (editor.imageWidth < 120 || editor.imageWidth <= 2 * Math.round(40D * editor.density)) {
            k = (int)Math.round((double)editor.imageWidth * 0.2D);
        } else {
            k = (int)Math.round(40D * editor.density);
        }
        // initCrop must come first, since setCropRect clamps against the bounds it sets.
        editor.cropView.initCrop((editor.textState.canvasWidth - editor.imageWidth) / 2, (editor.textState.canvasHeight - editor.imageHeight) / 2, editor.imageWidth, editor.imageHeight, editor.textState.handleSize);
        editor.cropView.setCropRect((editor.textState.canvasWidth - editor.imageWidth) / 2 + k, (editor.textState.canvasHeight - editor.imageHeight) / 2 + j, editor.imageWidth - 2 * k, editor.imageHeight - 2 * j);
    }

    final FFMTextEditor editor;
}
