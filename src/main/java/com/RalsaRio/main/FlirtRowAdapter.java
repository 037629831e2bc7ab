/*
 * Binds flirt strings to list rows and starts loading the next page when the last loaded row is
 * drawn.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FlirtRowAdapter extends ArrayAdapter {
	final FlirtList list;

	public FlirtRowAdapter(FlirtList flirtList, Context context, int resource, ArrayList objects) {
		super(context, resource, objects);
		
		list = flirtList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows reuse convertView and inflate flirt_row only when none is offered.
		if (convertView == null)
			convertView = list.getLayoutInflater().inflate(R.layout.flirt_row, null);
		
		if (position < list.flirts.size()) {
			String flirtText = (String)list.flirts.get(position);
			if (flirtText != null) {
				TextView label = (TextView)convertView.findViewById(R.id.row_flirt_text);
				label.setText(flirtText);
				
				// Loads more only for the last loaded row (position offset minus 1), only while
				// more remain (offset below pageIndex) and only when no load is running, because
				// FlirtLoader hides the fetching bar when it finishes. Example: offset 20 and
				// pageIndex 50 make row 19 start a load, which ends with offset 40.
				if (((position + 1) == list.offset) && (list.offset < list.pageIndex) && 
					(list.fetchingLayout.getVisibility() == View.GONE)) {
					RelativeLayout.LayoutParams 	params = 
						  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT );
						
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					list.fetchingLayout.setLayoutParams(params);						        
				    list.fetchingLayout.setVisibility(View.VISIBLE);
				        
				    AnimationDrawable	animation = (AnimationDrawable)list.fetchWheel.getDrawable();
				        
				    animation.start();
					        
					try {
						new FlirtLoader(list).execute(new String[0]);
					}
					catch (Exception e) {
					}
				}
			}
		}
		
		return convertView;
	}
}
