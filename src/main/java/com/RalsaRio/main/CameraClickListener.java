/*
 * Click handler that opens the Photoshot activity for a result with request code 4 when a user is
 * signed in, and otherwise shows a short toast.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class CameraClickListener implements View.OnClickListener {
    CameraClickListener (SnapMsgList list) {
        this.list = list;
    }

    SnapMsgList list;

    @Override
    public void onClick(View view)
    {
        // open photoshot
        if (list.currentUser == null) {
            Toast.makeText(list.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
        } else {
            // Clears the shared static flag so that UploadPicTask does not delete the media
            // captured from this path after sending it.
            SnapMsgList.deleteAfterSend = false;
            Intent intent = new Intent(list.context, Photoshot.class);
            list.startActivityForResult(intent, 4);
        }
    }
}
