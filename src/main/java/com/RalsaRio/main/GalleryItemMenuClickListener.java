/*
 * Context menu handler that hands the captured menu info to the picker's item deletion. That
 * call's result becomes the handled flag for the click.
 */
package com.RalsaRio.main;

import android.view.ContextMenu;
import android.view.MenuItem;

class GalleryItemMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final GalleryPicker picker;

    final ContextMenu.ContextMenuInfo info;

    GalleryItemMenuClickListener(GalleryPicker picker, ContextMenu.ContextMenuInfo info) {
        super();

        this.picker = picker;
        this.info = info;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        return picker.menuItemDeleteItem(info);

    }
}
