/*
 * Named worker thread whose run calls the picker's scanMedia, which keeps the scan off the thread
 * that starts it.
 */
package com.RalsaRio.main;

class GalleryPickerThread extends Thread {
    final GalleryPicker picker;

    GalleryPickerThread(GalleryPicker picker, String name) {
        super(name);
        this.picker = picker;
    }

    @Override
    public void run() {

        picker.scanMedia();
    }
}
