/*
 * ArrayAdapter that sizes its rows by the static PublicStatus.statusItems list and hands each row
 * view to status.getStatusView to fill.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class StatusAdapter extends ArrayAdapter<Object> {
	final PublicStatus status;
	
	public StatusAdapter(PublicStatus activity, Context context, int textViewResourceId, ArrayList<Object> objects) {
		super(context, textViewResourceId, objects);
		status = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list or an out-of-range position returns null instead of a view.
		if (PublicStatus.statusItems == null || position < 0 || position >= PublicStatus.statusItems.size()) {
			return null;
		}
	    View rr = convertView;
	    if (rr == null) {
	    	rr = status.getLayoutInflater().inflate(R.layout.status_item, parent, false);
	    	// The mask keeps the RGB bits and limits alpha to the bits of 0x50, so 0xFF336699
	    	// becomes 0x50336699; recycled views keep their earlier background.
	    	rr.setBackgroundColor(status.backgroundColor.intValue() & 0x50ffffff);
	    }
	    rr = status.getStatusView(position, rr);
	    return rr;
	}
}
