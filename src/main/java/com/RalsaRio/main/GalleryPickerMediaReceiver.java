/*
 * Broadcast receiver that hands every intent it receives to the picker's handleSdWaitMediaScanner.
 * It does no filtering or checks of its own.
 */
package com.RalsaRio.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GalleryPickerMediaReceiver extends BroadcastReceiver {
    final GalleryPicker picker;

    GalleryPickerMediaReceiver(GalleryPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        picker.handleSdWaitMediaScanner(intent);
    }

}
