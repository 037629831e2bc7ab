package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders each HideList item as a row showing the item's "name" value.
 */
class HideListAdapter extends ArrayAdapter {

	final HideList hideList;
	
	public HideListAdapter(HideList hideList, Context context, int textViewResourceId,
		ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.hideList = hideList;
	    }


	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		JSONObject blogObject = null;
		try {
			
		    // hideList.jsonArray.get is declared to throw JSONException; the item is cast to
		    // JSONObject.
		    blogObject = (JSONObject) hideList.jsonArray.get(position);
		    
		  } catch (JSONException ex) {
			  
			  ex.printStackTrace();
		  }
		
		String imageUrl = null;
		
		try {
			imageUrl = blogObject.getString("name");
		} catch (JSONException ex) {
			
			ex.printStackTrace();
		}
		
		
		
		// Rows are recycled, so every visible field below is set on each call, not only after
		// inflation.
		if (view == null) {
			view = hideList.getLayoutInflater().inflate(R.layout.hide_item, parent, false);
		}
		

        TextView fetchMore = (TextView) view.findViewById(R.id.fetchMore);
        ImageView image = (ImageView) view.findViewById(R.id.wheelAnim);
        LinearLayout userEntry = (LinearLayout) view.findViewById(R.id.userEntry);
        
        
        ImageView statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
        
        ClickableImage userLogo = (ClickableImage) view.findViewById(R.id.userLogo);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        
		try {
			TextView userName = (TextView) view.findViewById(R.id.contactName);
			
			TextView action = (TextView) view.findViewById(R.id.action);
			
			userName.setText(imageUrl);
			
			// The fetch-more text and spinner are hidden on every row.
			fetchMore.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
		  
		} catch (Exception ex) {
			LogUtil.logDebug("FFM", "getview1 exception " +position +", exception="+ex.toString());
		}
	    
	    // One shared listener serves all rows; the row clicked is not bound here.
	    view.setOnClickListener(hideList.profileClickListener);

		
		return view;
		
		
				
	    }

	
}
