/*
 * Supplies rows for the roll list. getView reuses a recycled row or inflates one chosen by
 * platform level, and tints it from the list's background color. It then hands the row to
 * rollList.renderStatusItem to fill. Rows are bounded by rollList.objects rather than by the list
 * given to the adapter.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.RalsaRio.main.R;

import java.util.ArrayList;

public class MBlogRollListAdapter extends ArrayAdapter {

	final MBlogRollList rollList; 
	
	public MBlogRollListAdapter(MBlogRollList rl, Context context,int viewResourceId, ArrayList objects){
		super(context,viewResourceId,objects);
		rollList = rl;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		
		// Only fresh rows are inflated and tinted; a recycled convertView keeps the layout and
		// tint it got when it was first created.
		if (v == null) {
			LayoutInflater vi; 
        	vi = rollList.getLayoutInflater();
        	// devices before Froyo get the older item layout
        	if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
        		v = vi.inflate(R.layout.mblog_item_21, parent,false);
        	}
        	else {
        		v = vi.inflate(R.layout.mblog_item, parent,false); 
        	}
        	// keep the list's color with reduced alpha
        	v.setBackgroundColor(rollList.backgroundColor.intValue() & 0x50FFFFFF);
        	
		}
		// A null list or an out-of-range position returns the row unfilled, so a recycled row
		// keeps whatever it showed before.
		if (rollList.objects == null || position < 0 || position >= rollList.objects.size()) {
			return v;
		}
		v = rollList.renderStatusItem(position,v,null);
		
		return v;
	}
		
	
}
