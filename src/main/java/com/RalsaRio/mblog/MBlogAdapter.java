/*
 * Array adapter that builds each status row by inflating or reusing a row view and passing it to
 * MBlogList.renderStatusItem. Only positions inside list.displayedItems are rendered; other
 * positions get the bare view.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

public class MBlogAdapter extends ArrayAdapter {
    final MBlogList list;

    public MBlogAdapter(MBlogList list,
                         Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.list = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View item = null;

        try {
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            View itemView;

            if (convertView == null) {
                LayoutInflater inflater = list.getLayoutInflater();
                // Below SDK 8 the older row layout is inflated, and ButtonsToggleListener climbs
                // one level further to match it.
                if (sdkVersion < 8) {
                    itemView = inflater.inflate(R.layout.mblog_item_21, parent, false);
                } else {
                    itemView = inflater.inflate(R.layout.mblog_item, parent, false);
                }
                // The mask keeps the colour channels and clears alpha bits outside 0x50, so an
                // opaque 0xFF alpha becomes 0x50. Only new views get this; recycled views keep
                // what they had.
                itemView.setBackgroundColor(list.bgColor & 0x50FFFFFF);
            } else {
                itemView = convertView;
            }

            if (list.displayedItems != null && position >= 0 && position < list.displayedItems.size()) {
                item = list.renderStatusItem(position, itemView, null);
            } else {
                item = itemView;
            }
        } catch (Exception e) {
            // Exceptions are logged rather than thrown.
            AppLog.logVerbose("MBlogList, getView, exception", e.toString());
        }
        return item;
    }
}
