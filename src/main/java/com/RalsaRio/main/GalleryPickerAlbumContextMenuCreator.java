/*
 * Builds the long-press menu for album rows by passing the menu and its info to the picker's
 * createItemMenu, the same entry that item rows use.
 */
package com.RalsaRio.main;

import android.view.ContextMenu;
import android.view.View;

class GalleryPickerAlbumContextMenuCreator implements View.OnCreateContextMenuListener {
    final GalleryPicker picker;

    GalleryPickerAlbumContextMenuCreator(GalleryPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        picker.createItemMenu(menu, menuInfo);

    }

}
