/*
 * Click listener on the create-album image that opens the popup's album name dialog through
 * showRecorder.
 */
package com.RalsaRio.quickaction;

import android.view.View;

class CreateAlbumClickListener implements View.OnClickListener {
final UploadPopup popup;

CreateAlbumClickListener(UploadPopup uploadPopup) {
    this.popup = uploadPopup;
}

@Override
public void onClick(View v) {
    popup.showRecorder();
}
}
