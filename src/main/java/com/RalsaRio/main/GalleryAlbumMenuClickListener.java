/*
 * Context menu handler that passes the menu info, captured when the menu was built, to the
 * picker's album deletion. It returns that call's result as the flag for whether the click was
 * handled.
 */
package com.RalsaRio.main;

import android.view.ContextMenu;
import android.view.MenuItem;

class GalleryAlbumMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final GalleryPicker picker;

    final ContextMenu.ContextMenuInfo info;

    GalleryAlbumMenuClickListener(GalleryPicker picker, ContextMenu.ContextMenuInfo info) {
        super();
        this.picker = picker;
        this.info = info;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return picker.menuItemDeleteAlbum(info);
    }
}
