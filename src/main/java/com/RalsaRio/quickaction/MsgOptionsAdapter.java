/*
 * Renders each QuickActionItem of a MsgOptionsPopup as a title row with an optional badge button,
 * reading from the popup's items list. The whole row and, when shown, the badge share the item's
 * click listener.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.RalsaRio.main.R;

import java.util.ArrayList;

public class MsgOptionsAdapter extends ArrayAdapter {

	final MsgOptionsPopup popup;
	
	public MsgOptionsAdapter(MsgOptionsPopup qpopup, Context context,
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
				
		if (convertView == null)
			view =  popup.inflater.inflate(R.layout.ffm_main_msg_item, null);
		else
			view = convertView;

		Button buttonview = (Button)view.findViewById(R.id.notif_button);
		// The button's original pixel text size is kept as a tag keyed by its own id the first
		// time the view is seen. A recycled row that a "+" badge shrank can then be restored.
		if (buttonview.getTag(R.id.notif_button) == null)
			buttonview.setTag(R.id.notif_button, buttonview.getTextSize());
		buttonview.setVisibility(View.GONE);
		// Restored on every call in explicit pixels, because getTextSize returned pixels.
		buttonview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) buttonview.getTag(R.id.notif_button));

		TextView textview = (TextView)view.findViewById(R.id.title);
		textview.setText(t);

		// A null or "0" badge leaves the button hidden.
		if (buttontext != null && !buttontext.equals("0")) {	
			// "+" overrides the restored size with 15 scaled pixels.
			if (buttontext.equalsIgnoreCase("+"))
				buttonview.setTextSize(15);
			buttonview.setText(buttontext);
			buttonview.setVisibility(View.VISIBLE);
			buttonview.setOnClickListener(listener);
		}
		view.setOnClickListener(listener);
		return view;
	}
}
