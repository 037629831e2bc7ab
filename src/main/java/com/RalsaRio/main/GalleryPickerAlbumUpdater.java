/*
 * Runnable that calls the picker's updateAlbum for one bucket when run, so the update can be
 * posted to another thread.
 */
package com.RalsaRio.main;

class GalleryPickerAlbumUpdater implements Runnable{
    final GalleryPicker picker;
    final GalleryBucket album;
    
    GalleryPickerAlbumUpdater (GalleryPicker picker, GalleryBucket album) {
        this.picker = picker;
        this.album = album;
    }

    @Override
    public void run () {
        picker.updateAlbum(album);
    }    
}
