package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import com.RalsaRio.util.LogUtil;

import java.util.ArrayList;

class SelectAllListener implements View.OnClickListener {
	
	final ItemLikers itemLikers;
	
 	SelectAllListener(ItemLikers itemLikers) {
		this.itemLikers = itemLikers;
	}
 	
    @Override
    public void onClick(View v) {
    
	    	LogUtil.logVerbose("view clicked", v.toString());
	    	
	    	// A fresh list each click, so unchecking drops every earlier selection.
	    	itemLikers.selectedIds = new ArrayList<String>();
	    	
	    	if (((CheckBox)v).isChecked()) { 
	    		
	    		LogUtil.logVerbose("view checked", v.toString());
	    		itemLikers.allSelected = true;
	    	   	// Checking copies every user id in list order.
	    	   	for (Integer i = 0; i < itemLikers.likers.size(); i++) {
	    	   		itemLikers.selectedIds.add(itemLikers.likers.get(i));
	    	   	}
	    	} else {
	    		LogUtil.logVerbose("view unchecked", v.toString());
	    		itemLikers.allSelected = false;
	    		
	    	}
	    	if (itemLikers.allSelected) {
    			itemLikers.footerLayout.setVisibility(View.VISIBLE);
    			itemLikers.adapter.notifyDataSetChanged();
	    	} else {
	    		
		    	itemLikers.footerLayout.setVisibility(View.GONE);
	    	}
    }
}
