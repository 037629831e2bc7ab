package com.RalsaRio.main;

/**
 * this class is to refresh the album cell
 */
class GalleryPickerAlbumRefresher implements Runnable {
    final GalleryPicker picker;

    final GalleryBucket album;

    GalleryPickerAlbumRefresher(GalleryPicker picker, GalleryBucket album) {
        this.picker = picker;
        this.album = album;
    }

    /**
     * This does the same as GalleryPickerAlbumUpdater: it calls updateAlbum for the bucket it
     * holds.
     */
    @Override
    public void run() {
        picker.updateAlbum(album);
    }
}
