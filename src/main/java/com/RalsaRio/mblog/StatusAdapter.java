/*
 * Array adapter that inflates mblog_item rows and hands binding to the live list's bindStatusView
 * by position.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.RalsaRio.main.R;

import java.util.ArrayList;

public class StatusAdapter extends ArrayAdapter
{
	final MBlogLiveList liveList;
	
	public StatusAdapter(MBlogLiveList list, Context context, int viewId, ArrayList statuses)
	{
		super(context, viewId, statuses);
		liveList = list;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		if (view == null)
		{
			LayoutInflater inflater = liveList.getLayoutInflater();						
			view = inflater.inflate(R.layout.mblog_item, parent, false);
			
			// The mask keeps the colour's RGB and limits alpha to the bits of 0x50, e.g.
			// 0xFF336699 becomes 0x50336699; only newly inflated rows get it.
			int bgrColor = liveList.backgroundColor & 0x50FFFFFF;
        	view.setBackgroundColor(bgrColor);
		}
		
		// A null statusJsonList or a position outside it returns the row unbound.
		if(liveList.statusJsonList != null &&
		   position >= 0 && position < liveList.statusJsonList.size())
		{
			return liveList.bindStatusView(position, view, null);
		}
		
		return view;
	}
}
