/*
 * Click listener that closes its UploadPopup; the popup attaches it to the cancel button of each
 * upload option view.
 */
package com.RalsaRio.quickaction;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
final UploadPopup popup;

CancelClickListener(UploadPopup uploadPopup) {
    this.popup = uploadPopup;
}

@Override
public void onClick(View v) {
    popup.dismiss();

}
}
