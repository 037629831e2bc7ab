/*
 * Supplies the long-press menu for gallery rows by passing the menu and its info to the picker's
 * createItemMenu.
 */
package com.RalsaRio.main;

import android.view.ContextMenu;
import android.view.View;

class GalleryPickerContextMenuCreator implements View.OnCreateContextMenuListener {
    final GalleryPicker picker;

    GalleryPickerContextMenuCreator(GalleryPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        picker.createItemMenu(menu, menuInfo);

    }

}
