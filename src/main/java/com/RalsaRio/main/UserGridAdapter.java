/*
 * Shows each entry of the SMSSend screen's overflowRecipients as a grid button, reusing recycled
 * views. Every button sends its click to the sender's shared shareClickListener and carries its
 * position as its tag.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.ArrayList;

public class UserGridAdapter extends ArrayAdapter
{	final SMSSend sender;


	public UserGridAdapter(SMSSend ai, Context context, int textViewResourceId, ArrayList objects)
	{
		super(context, textViewResourceId, objects);
		sender = ai;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	View v = convertView;
		if (v == null)
		{	LayoutInflater li = sender.getLayoutInflater();
			v = li.inflate(R.layout.mblog_user_grid_item, null);
		}
		// Text comes from sender.overflowRecipients by position, not from the list passed to the
		// constructor.
		String user = sender.overflowRecipients.get(position);
		// A null recipient makes getView return no view at all.
		if(user == null) v = null;
		else
		{	Button useButton = (Button)v.findViewById(R.id.usernameBT);
			useButton.setText(user);
			// The tag lets the one shared listener tell which recipient was pressed.
			useButton.setTag(new Integer(position));
			useButton.setOnClickListener(sender.shareClickListener);
		}
		return v;
	}
}
