/*
 * On click, writes the picker's choice mode into its own launch intent as "mode", 0 for single and
 * 1 for multiple. It then finishes the current picker and starts it again with that intent.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class GalleryPickerDoneListener implements View.OnClickListener {
    final GalleryPicker picker;

    GalleryPickerDoneListener(GalleryPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        Intent intent = picker.getIntent();
        if (picker.singleChoice) {
            intent.putExtra("mode", 0);
        } else {
            // for multiple choice
            intent.putExtra("mode", 1);
        }
        picker.finish();
        picker.startActivity(intent);

    }

}
