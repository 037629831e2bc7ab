/*
 * Handles taps in the tone list: the tapped tone becomes the screen's selected tone, and a context
 * menu opens for it.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class ToneItemClickListener implements AdapterView.OnItemClickListener
{
	final ManageTones t;
	
	ToneItemClickListener(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{       
        // Taps are ignored when the view or list is missing or the position is out of range.
        if ((view != null)&&(t.displayList != null)&&(position >= 0)&&(position < t.displayList.size()))
        {
        	t.selectedTone = (ToneItem) t.displayList.get(position);
        	// The tone is selected even if its view is detached, but the menu opens only for an
        	// attached view.
        	if ((t.selectedTone != null)&&(view.getParent() != null))
	        {
        		t.openContextMenu(view);
	        }
        }
	}
}
