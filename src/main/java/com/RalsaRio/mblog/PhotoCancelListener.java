/*
 * Cancel button handler for the photo popup. It only dismisses the popup and changes no photo
 * state.
 */
package com.RalsaRio.mblog;

import android.view.View;

class PhotoCancelListener implements View.OnClickListener {

    final PhotoPopup photoPopup;

    PhotoCancelListener(PhotoPopup photoPopup){
        this.photoPopup = photoPopup;
    }


    @Override
    public void onClick(View v) {
        photoPopup.dismiss();
    }
}
