/*
 * On every media content change, asks the picker to reload its albums, passing false and whether
 * the media scanner is running now. Callbacks arrive on the handler given to the constructor.
 */
package com.RalsaRio.main;

import android.database.ContentObserver;
import android.os.Handler;

import com.RalsaRio.library.ImageManager;

/*
 Reloads the albums when the media content changes.
 */
class GalleryPickerMediaObserver extends ContentObserver {
    final GalleryPicker picker;

    GalleryPickerMediaObserver(GalleryPicker picker, Handler handler) {
        super(handler);
        this.picker = picker;
    }

    @Override
    public void onChange(boolean selfChange) {
        picker.reloadAlbums(false, ImageManager.isScanning(picker.getContentResolver()));
    }
}
