/*
 * Renders each QuickActionItem of a PokeOptionsPopup as an icon-and-title row that the item's
 * listener handles when tapped. When the popup's animated flag is set, each row posts an
 * ImageTapListener, built with the icon's AnimationDrawable, to run 50 ms after the row is bound.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.main.R;

import java.util.ArrayList;

public class PokeOptionsAdapter extends ArrayAdapter {

	final PokeOptionsPopup popup;
	
	public PokeOptionsAdapter(PokeOptionsPopup qpopup, Context context,
			int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		popup = qpopup;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int icon = ((QuickActionItem)popup.items.get(position)).getIconResId();		
		String t = ((QuickActionItem)popup.items.get(position)).getTitle();
		View.OnClickListener listener = ((QuickActionItem)popup.items.get(position)).getClickListener();
		View view;
		
		if (convertView == null)
			view = popup.inflater.inflate(R.layout.chat_poke_item, null);
		else
			view = convertView;
		
		ImageView imageview = (ImageView)view.findViewById(R.id.icon);

		TextView textview = (TextView)view.findViewById(R.id.title);

		textview.setText(t);
		
		// An icon id of 0 means no icon. INVISIBLE keeps the icon's space, so titles stay aligned
		// with rows that do have icons.
		if (icon == 0){
			imageview.setVisibility(View.INVISIBLE);
		} else {
			imageview.setVisibility(View.VISIBLE);
			imageview.setImageDrawable(popup.context.getResources().getDrawable(icon));
		}

		if (popup.animated) {
			// This cast assumes the icon drawable is an AnimationDrawable whenever animated is
			// true.
			AnimationDrawable frameAnimation = (AnimationDrawable) imageview.getDrawable();    
			// new Handler() binds to the calling thread's looper, which is the UI thread for
			// getView, so the posted task runs there.
			Handler handler = new Handler();
			handler.postDelayed(new ImageTapListener(this, frameAnimation), 50); 
		}
		view.setOnClickListener(listener);

		return view;
	}
}
