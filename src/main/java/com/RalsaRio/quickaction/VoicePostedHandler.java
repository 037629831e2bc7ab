/*
 * Handler for UploadPopup that shows a short toast when a message arrives with a positive arg1,
 * and closes the popup on every message whatever arg1 is.
 */
package com.RalsaRio.quickaction;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VoicePostedHandler extends Handler{

    final UploadPopup popup;

    VoicePostedHandler(UploadPopup uploadPopup) {
        this.popup = uploadPopup;
    }

    public void handleMessage(Message msg) {
        if (msg.arg1 > 0) {
            Toast.makeText(popup.context, "Voice Message has been posted.", Toast.LENGTH_SHORT).show();

        }
        popup.dismiss();
    }
}
