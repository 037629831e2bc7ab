/*
 * Delete button handler for the photo popup. The popup is dismissed first, then the activity's
 * delete menu opens anchored on the tapped button.
 */
package com.RalsaRio.mblog;

import android.view.View;

class PhotoDeleteListener implements View.OnClickListener {


    final PhotoPopup photoPopup;

    PhotoDeleteListener(PhotoPopup photoPopup){
        this.photoPopup = photoPopup;
    }

    @Override
    public void onClick(View v) {
        photoPopup.dismiss();
        photoPopup.activity.showDeleteMenu(v);
    }
}
