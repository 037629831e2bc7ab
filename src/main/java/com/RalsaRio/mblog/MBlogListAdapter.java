/*
 * Supplies list rows by inflating the mblog_item layout when no recycled view is available and
 * delegating the binding to MBlogListPull.bindStatusView.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.RalsaRio.main.R;

import java.util.ArrayList;

public class MBlogListAdapter extends ArrayAdapter
{
    final MBlogListPull pull;

    public MBlogListAdapter(MBlogListPull listPull, Context context, int resource, ArrayList items)
    {
    	super(context, resource, items);
    	pull = listPull;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Background tint is applied only to freshly inflated rows; recycled rows keep the tint
        // they already have.
        if (view == null)
        {
            view = pull.getLayoutInflater().inflate(R.layout.mblog_item, parent, false);
            // The mask keeps the RGB bits and ANDs the alpha byte with 0x50, so 0xff336699 becomes
            // 0x50336699 and an alpha of 0x80 becomes fully transparent.
            view.setBackgroundColor(pull.bgColor.intValue() & 0x50ffffff);
        }
        // Positions outside usrlst, or a null usrlst, return the inflated or recycled view without
        // binding it.
        if ((pull.usrlst != null) && (position >= 0) && (position < pull.usrlst.size()))
            view = pull.bindStatusView(Integer.valueOf(position), view, null);
        return view;
    }
}
