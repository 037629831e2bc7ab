/*
 * Shows FFMPictureList's quick menu anchored to cameraButton, whichever view was clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {

    final FFMPictureList list;

    ReloadClickListener2(FFMPictureList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.showQuickMenu(list.cameraButton);
    }
}
