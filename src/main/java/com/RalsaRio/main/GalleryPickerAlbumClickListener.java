/*
 * Forwards a tap on an album row to the picker's viewItem with the tapped position, the same call
 * that item taps use.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class GalleryPickerAlbumClickListener implements AdapterView.OnItemClickListener {
    final GalleryPicker picker;

    GalleryPickerAlbumClickListener(GalleryPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        picker.viewItem(position);
    }
}
