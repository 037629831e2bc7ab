package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class FriendCheckListener2 implements View.OnClickListener {
	
	final ItemLikers itemLikers;
	
 	FriendCheckListener2(ItemLikers itemLikers) {
		this.itemLikers = itemLikers;
	}
 	
	/**
	 * The CheckBox has already toggled when onClick runs, so isChecked is the new state.
	 */
	@Override
	public void onClick(View v) {
      
		String receiver;
		
        final Integer i = itemLikers.friendList.getPositionForView(v);
        
      	receiver = (String) itemLikers.likers.get(i);
	    
		if (itemLikers.selectedIds != null) {
			if (receiver != null) {
		    	// The contains checks keep selectedIds free of duplicates.
		    	if (((CheckBox)v).isChecked() && !itemLikers.selectedIds.contains(receiver)) {
			        itemLikers.selectedIds.add(receiver);
			        ((CheckBox)v).setChecked(true);
		    	} else if (!((CheckBox)v).isChecked() && itemLikers.selectedIds.contains(receiver)) {
		    		itemLikers.selectedIds.remove(receiver);
		    		((CheckBox)v).setChecked(false);
		    	}
		    	// The send bar shows only while at least one user is selected.
		    	if (itemLikers.selectedIds.size() > 0) {
		    		itemLikers.footerLayout.setVisibility(View.VISIBLE);
		    	} else
		    		itemLikers.footerLayout.setVisibility(View.GONE);
			}
		}
		// Any single toggle clears the select-all state and its box.
		if (itemLikers.allSelected) {
			itemLikers.allSelected = false;
			itemLikers.selectAllBox.setChecked(false);
		}
	}
}
