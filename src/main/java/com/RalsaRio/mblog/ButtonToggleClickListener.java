/*
 * Shows or hides the buttons row of a list item when a control inside that item is clicked. The
 * item root is found two parents above the clicked view, and R.id.buttons is looked up under that
 * root. Each click flips the row between GONE and VISIBLE.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.LinearLayout;

import com.RalsaRio.main.R;

class ButtonToggleClickListener implements View.OnClickListener {
	final MBlogListPull pull;
	ButtonToggleClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {			
		try {
			if (v != null) {										
				// The clicked view must sit exactly two levels below the item root. A missing
				// parent, or a root without a buttons row, throws into the catch below and nothing
				// is toggled.
				View view = (View)v.getParent().getParent();
				if( view!= null ) {
					LinearLayout buttons = (LinearLayout)view.findViewById(R.id.buttons);
					if (buttons.getVisibility() == View.GONE) {
						buttons.setVisibility(View.VISIBLE);	
					} else {
						buttons.setVisibility(View.GONE);	
					}
				}												
			}	
		} catch (Exception e){
			e.printStackTrace();
		}	
	}
}
