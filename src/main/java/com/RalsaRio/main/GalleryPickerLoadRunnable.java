/*
 * Runnable that calls the picker's loadBuckets on whatever thread it is posted to or run on.
 */
package com.RalsaRio.main;

class GalleryPickerLoadRunnable implements  Runnable{
    final GalleryPicker picker;

    GalleryPickerLoadRunnable(GalleryPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void run() {
         picker.loadBuckets();
    }
    
}
