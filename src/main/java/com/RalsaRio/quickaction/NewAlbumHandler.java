/*
 * Receives the new album name as the message's CharSequence obj and stores it on the UploadPopup.
 * It then reruns AlbumListTask so that the album request includes the name; a null obj does
 * nothing.
 */
package com.RalsaRio.quickaction;

import android.os.Handler;
import android.os.Message;

class NewAlbumHandler extends Handler {
    NewAlbumHandler(UploadPopup popup) {
            this.popup = popup;
        }
    final UploadPopup popup;

    @Override
        public void handleMessage (Message msg) {
            CharSequence value = (CharSequence) msg.obj;
             if (value != null) {
                popup.newAlbumName = value.toString();
                 new AlbumListTask(popup).execute("");

            }
        }
}
