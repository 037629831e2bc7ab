/*
 * Runnable that calls the picker's refreshGrid, so a grid redraw can be posted to another thread.
 */
package com.RalsaRio.main;

class GalleryPickerRefreshRunnable implements Runnable {
    final GalleryPicker picker;

    GalleryPickerRefreshRunnable(GalleryPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.refreshGrid();
    }
}
