/*
 * Forwards a tap on a gallery cell to the picker's viewItem with the cell position; the row id is
 * not used.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class GalleryPickerItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryPicker picker;

    GalleryPickerItemClickListener(GalleryPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        picker.viewItem(position);

    }
}
