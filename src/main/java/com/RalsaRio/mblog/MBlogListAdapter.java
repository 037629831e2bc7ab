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

    public MBlogListAdapter(MBlogListPull paramMBlogListPull, Context paramContext, int paramResource, ArrayList paramList)
    {
    	super(paramContext, paramResource, paramList);
    	pull = paramMBlogListPull;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        View view = paramView;
        if (view == null)
        {
            view = pull.getLayoutInflater().inflate(R.layout.mblog_item, paramViewGroup, false);
            view.setBackgroundColor(pull.bgColor.intValue() & 0x50ffffff);
        }
        if ((pull.usrlst != null) && (paramInt >= 0) && (paramInt < pull.usrlst.size()))
            view = pull.bindStatusView(Integer.valueOf(paramInt), view, null);
        return view;
    }
}
