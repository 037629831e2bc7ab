/*
 * Renders each QuickActionItem of a MoreOptionsPopup as a list row. It reads the title, badge text
 * and click listener straight from the popup's items list. The popup's mode picks the row layout
 * and which widgets are wired: mode 0 shows a title with an optional badge button, and mode 1
 * shows a title with a delete icon. Rows are recycled through convertView, so each call sets the
 * visibility it depends on rather than trusting the reused row.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.main.R;

import java.util.ArrayList;

public class MoreOptionsAdapter extends ArrayAdapter {
	final MoreOptionsPopup popup;
	// Badge text size as inflated from the layout, in pixels.
	private float badgeTextSize;
	
	public MoreOptionsAdapter(MoreOptionsPopup qpopup, Context context,
			int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		popup = qpopup;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String t = ((QuickActionItem)popup.items.get(position)).getTitle();
		String buttontext = ((QuickActionItem)popup.items.get(position)).getBadgeText();
		View.OnClickListener listener = ((QuickActionItem)popup.items.get(position)).getClickListener();
		View view;
				
		if (convertView == null) {
			if (popup.mode == 0)
				view =  popup.inflater.inflate(R.layout.ffm_main_msg_item, null);
			else
				view =  popup.inflater.inflate(R.layout.ffm_player_more_item, null);
		} else {
			view = convertView;
		}
		
		TextView textview = (TextView)view.findViewById(R.id.title);
		textview.setText(t);
		
		if (popup.mode == 0) {
			Button buttonview = (Button)view.findViewById(R.id.notif_button);
			// The badge size is captured only from a freshly inflated row, before any setTextSize
			// call here has changed it. The field is shared by all rows, so a recycled row that an
			// earlier "+" badge shrank can get its size back.
			if (convertView == null)
				badgeTextSize = buttonview.getTextSize();
			// Hidden first so a recycled row does not keep a badge from a previous item; a null or
			// "0" badge leaves it hidden.
			buttonview.setVisibility(View.GONE);

			if (buttontext != null && !buttontext.equals("0")) {	
				// setTextSize(float) takes scaled pixels, so "+" gets 15 sp. Other badges restore
				// the stored size with an explicit pixel unit so that getTextSize's pixel value is
				// not scaled a second time.
				if (buttontext.equalsIgnoreCase("+"))
					buttonview.setTextSize(15);
				else
					buttonview.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize);
				buttonview.setText(buttontext);
				buttonview.setVisibility(View.VISIBLE);
				buttonview.setOnClickListener(listener);
			}
			view.setOnClickListener(listener);
		} else if (popup.mode == 1){
			ImageView delbtn = (ImageView)view.findViewById(R.id.delete);
			if (((QuickActionItem)popup.items.get(position)).isDeletable())
				delbtn.setVisibility(View.VISIBLE);
			else
				delbtn.setVisibility(View.INVISIBLE);
			// One listener serves both the title and the delete icon and receives whichever view
			// was tapped.
			textview.setOnClickListener(listener);
			delbtn.setOnClickListener(listener);
		}
		
		return view;
	}
}
