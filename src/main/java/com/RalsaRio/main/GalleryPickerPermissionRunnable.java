/*
 * Runnable that carries a permission outcome and passes it to the picker's showPermissionResult
 * when run, so the result can be shown on another thread.
 */
package com.RalsaRio.main;

class GalleryPickerPermissionRunnable implements  Runnable{
    final GalleryPicker picker;
    final boolean allowed;
    
    GalleryPickerPermissionRunnable (GalleryPicker picker, boolean allowed) {
        this.picker = picker;
        this.allowed = allowed;
    }

    @Override
    public void run () {
        picker.showPermissionResult(allowed);
    }    
}
