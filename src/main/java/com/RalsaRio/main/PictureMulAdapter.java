/*
 * Draws FFMPictureMulList's rows. Position 0 is a status row with a message and a reload click,
 * and every later position is filled by the activity's bindItem. A recycled view may have been
 * either kind of row, so both branches set the visibility of all three areas.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class PictureMulAdapter extends ArrayAdapter {

    final FFMPictureMulList list;

    public PictureMulAdapter(FFMPictureMulList list, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = list.getLayoutInflater();
        View v = convertView;
        if (v == null) {
            v = vi.inflate(R.layout.picturemul_item, parent, false);
        }
        // The mask keeps the color's RGB and ANDs its alpha with 0x50, so an opaque 0xFF336699
        // becomes 0x50336699. Unlike the other adapters, this runs on every bind, not only on
        // inflation.
        v.setBackgroundColor( list.bgColor & 0x50ffffff);
        LinearLayout messageArea = (LinearLayout) v.findViewById(R.id.messageBar);
        LinearLayout infoArea = (LinearLayout) v.findViewById(R.id.pictureInfoBar);
        LinearLayout picAreas = (LinearLayout) v.findViewById(R.id.photoLayout);
        if (position > 0) {
            list.bindItem(position, v);
            messageArea.setVisibility(View.GONE);
            infoArea.setVisibility(View.VISIBLE);
            picAreas.setVisibility(View.VISIBLE);
        } else {
            // show searchText here
            TextView infoTxt = (TextView) v.findViewById(R.id.messageText);
            // Example: with no searchText and recentCount 12, the row reads "You are following 12
            // people".
            if (list.searchText != null && list.searchText.length() > 0) {
                infoTxt.setText(list.searchText);
            } else {
                infoTxt.setText("You are following " + list.recentCount + " people");
            }
            messageArea.setOnClickListener( list.reloadClick);
            messageArea.setVisibility(View.VISIBLE);
            infoArea.setVisibility(View.GONE);
            picAreas.setVisibility(View.GONE);
        }
        return v;
    }
}
