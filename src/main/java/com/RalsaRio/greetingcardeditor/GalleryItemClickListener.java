package com.RalsaRio.greetingcardeditor;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks a menu list row as selected.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    private final GreetingCradEditMainActivity activity;

    GalleryItemClickListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row is the clicked view passed in. Its holder's index, not
        // position, goes to highlightSelection.
        View v = view;
        ViewHolder holder = (ViewHolder) v.getTag();
        View selected = holder.view;
        selected.setVisibility(View.VISIBLE);
        int index = holder.index;
        activity.highlightSelection(index);
    }
}
