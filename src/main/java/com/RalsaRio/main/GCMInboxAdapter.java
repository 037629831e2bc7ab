package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows come from the static GCMInbox.counts and names lists, read at the same position.
 */
public class GCMInboxAdapter extends ArrayAdapter {

	final GCMInbox inbox;

	public GCMInboxAdapter(GCMInbox gcmInbox, Context context, int textViewResource, ArrayList objects) {
		super(context, textViewResource, objects);
		this.inbox = gcmInbox;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater vi = inbox.getLayoutInflater();
			view = vi.inflate(R.layout.gcm_inbox_item, parent, false);
			// The background is set only when a view is inflated, and recycled views keep it.
			view.setBackgroundResource(inbox.itemBackground);
		}
		try {
			TextView nameView = (TextView) view.findViewById(R.id.friendName);
			TextView timeView = (TextView) view.findViewById(R.id.updatedTime);
			// The time and status icon are always hidden.
			timeView.setVisibility(View.GONE);
			Button countButton = (Button) view.findViewById(R.id.notif_button);
			ImageView statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
			statusIcon.setVisibility(View.GONE);
			ClickableImage iv = (ClickableImage) view.findViewById(R.id.userLogo);
			iv.setVisibility(View.GONE);
			int listCount = GCMInbox.valueTexts.size();
			if (listCount != 0 && listCount >= position) {
				String cnt = (String) GCMInbox.valueTexts.get(position);
				String nm = (String) GCMInbox.labels.get(position);
				nameView.setText(nm);
				view.setTag(nm);
				// Restyles the name only while its color differs. After that, recycled views skip
				// this step.
				if (nameView.getTextColors().getDefaultColor() != -15724528) {
					nameView.setBackgroundColor(-2039584);
					nameView.setTextColor(-15724528);
				}
				iv.setVisibility(View.VISIBLE);
				// Counts are stored as strings, so a non-numeric value throws and is logged.
				int count = Integer.parseInt(cnt);
				if (count > 0) {
					// Any count over 99 is shown as "9+".
					if (count > 99) cnt = "9+"; else cnt = Integer.toString(count);
					countButton.setVisibility(View.VISIBLE);
					countButton.setText(cnt);
				} else {
					// INVISIBLE keeps the button's space in the layout.
					countButton.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			com.RalsaRio.util.FFMLog.logVerbose("img downloader exception", e.toString());
		}
		return view;
	}
}
