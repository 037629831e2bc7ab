/*
 * Sends the album-name text to the dialog's pending Message once and dismisses the dialog;
 * clearing resultMessage afterwards makes later taps do nothing.
 */
package com.RalsaRio.main;

import android.view.View;

// Referenced classes of package com.RalsaRio.main:
//			AlbumNameDialog

class DialogSubmitClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        if (dialog.resultMessage != null) {
            dialog.resultMessage.obj = dialog.albumNameInput.getText();
            try {
                // A failed send is ignored, but the message is still cleared and the dialog still
                // dismissed.
                dialog.resultMessage.sendToTarget();
            } catch (Exception ex) {
                // No op
            }
            dialog.resultMessage = null;
            dialog.dismiss();
        }
    }

    final AlbumNameDialog dialog;

    DialogSubmitClick(AlbumNameDialog inputdialog) {
        dialog = inputdialog;
    }
}
