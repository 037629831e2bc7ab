/*
 * Builds each row of the top list's second menu from the QuickActionItem at the same position in
 * topList.menuItems. The item's icon and title fill the same row layout the first menu uses, and
 * its click listener is attached to the whole row. The count badge is hidden.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.main.R;
import com.RalsaRio.quickaction.QuickActionItem;

import java.util.ArrayList;

/**
 * Adapter to inflate the items of the top list's second menu.
 */
public class TopListSecondItemAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    final MBlogTopList topList;

    public TopListSecondItemAdapter(MBlogTopList tl, Context context, int viewResourceId, ArrayList objects) {
        super(context, viewResourceId, objects);
        topList = tl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items come from topList.menuItems, while the row count comes from the list passed to the
        // constructor. Both must be the same size, or this index goes out of range.
        String title = ((QuickActionItem) topList.menuItems.get(position)).getTitle();
        // A fresh row is inflated on every call and convertView is ignored.
        View v = inflater.inflate(R.layout.mblog_toplist_item, null);
        Drawable d = ((QuickActionItem) topList.menuItems.get(position)).getIcon();
        View.OnClickListener l = ((QuickActionItem) topList.menuItems.get(position)).getClickListener();
        ImageView image = (ImageView) v.findViewById(R.id.icon);
        TextView title_txt = (TextView) v.findViewById(R.id.title);
        Button count_txt = (Button) v.findViewById(R.id.notif_num);

        if (count_txt != null) {
            count_txt.setVisibility(View.GONE);
        }
        image.setImageDrawable(d);
        title_txt.setText(title);
        v.setOnClickListener(l);
        return v;
    }
}
