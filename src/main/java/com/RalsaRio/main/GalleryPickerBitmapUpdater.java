/*
 * Runnable that carries a bucket and a bitmap. When run, it sets that bitmap as the bucket's
 * thumbnail through the picker, so a loaded image can be applied on another thread.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;

class GalleryPickerBitmapUpdater implements Runnable{
    final GalleryPicker picker;
    final GalleryBucket album;
    final Bitmap bitmap;
    
    GalleryPickerBitmapUpdater (GalleryPicker picker, GalleryBucket album, Bitmap bitmap) {
        this.picker = picker;
        this.album = album;
        this.bitmap = bitmap;
    }

    @Override
    public void run () {
        picker.setAlbumThumbnail(album, bitmap);
    }
}
