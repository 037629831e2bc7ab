/*
 * Passes the title text, the album id at the spinner's selected position and the image Uri to the
 * popup's UploadListener, then closes the popup.
 */
package com.RalsaRio.quickaction;

import android.view.View;

class SendClickListener implements View.OnClickListener {
final UploadPopup popup;

SendClickListener(UploadPopup uploadPopup) {
    this.popup = uploadPopup;
}

@Override
public void onClick(View v) {
    // albumIds runs parallel to the spinner's names, so spinner position 0 gives the fixed id 101.
    popup.listener.onUpload(popup.titleEdit.getText().toString(), (String) popup.albumIds.get(popup.albumSpinner.getSelectedItemPosition()) , popup.imageUri);

    popup.dismiss();

}
}
