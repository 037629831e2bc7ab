/*
 * Adapter for FFMPictureList's rows. For each position, the entry in list.items is passed to the
 * static FFMPictureList.categoryLabels lookup, and the result is shown as the row title.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class LibraryItemAdapter extends ArrayAdapter {

    final FFMPictureList list;

    public LibraryItemAdapter(FFMPictureList list, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = list.getLayoutInflater();
            v = vi.inflate(R.layout.library_item, parent, false);
            // Rows get the background resource only when inflated; recycled rows keep the one
            // already set.
            v.setBackgroundResource(list.colorIndex);
        }
        TextView labelText = (TextView) v.findViewById(R.id.libraryTitle);
        String s = (String) FFMPictureList.categoryLabels.get(list.items.get(position));
        // When no label is found the text is left alone, so a recycled row keeps the title it last
        // showed.
        if (s != null) {
            labelText.setText(s);
        }
        return v;
    }
}
