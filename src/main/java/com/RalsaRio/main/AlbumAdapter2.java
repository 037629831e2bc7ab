/*
 * Builds rows for AlbumCat's list and starts paging when the last loaded row is drawn. Each row
 * shows the name and extra text found at the same position in AlbumCat's static itemNames and
 * itemExtras. Drawing row number loadedItems while totalItems is larger shows AlbumCat's fetching
 * bar and spinner, then runs AlbumLoadTask2.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AlbumAdapter2 extends ArrayAdapter {

    final AlbumCat cat;

    public AlbumAdapter2(AlbumCat cat, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.cat = cat;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = cat.getLayoutInflater();
            v = vi.inflate(R.layout.library_item, parent, false);
            // The background is set only when a row is inflated; recycled rows keep the one they
            // already have.
            v.setBackgroundResource(cat.mappedColor);
        }
        try {
            TextView labelText = (TextView) v.findViewById(R.id.libraryTitle);
            // Example: name "Trips" with extra "12" is shown as "Trips ( 12 ) ".
            labelText.setText((String) AlbumCat.itemNames.get(position) + " ( " + (String) AlbumCat.itemExtras.get(position) + " ) ");
        } catch (Exception e) {
        }

        // Example: with loadedItems 20 and totalItems 45, drawing position 19 starts a load. While
        // the fetching bar is visible this check fails, so redrawing the last row does not start a
        // second task.
        if ((position + 1) == cat.loadedItems && cat.loadedItems < cat.totalItems
                && cat.fetchingLayout.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams toplp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pinning the bar to the parent's bottom places it below the list content.
            toplp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            cat.fetchingLayout.setLayoutParams(toplp);
            cat.fetchingLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) cat.fetchWheel.getDrawable()).start();

            try {
                // load more items
                new AlbumLoadTask2(cat).execute(new String[0]);
            } catch (Exception e) {
            }
        }
        return v;
    }
}
