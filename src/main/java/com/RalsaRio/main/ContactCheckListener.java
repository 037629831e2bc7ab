/*
 * Toggles a contact's selection when its row is tapped, and shows the confirm footer only while at
 * least one row is selected.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.RalsaRio.util.AppLog;

class ContactCheckListener implements AdapterView.OnItemClickListener 
{
	final ContactTabActivity activity;
	final ListView listView;
	ContactCheckListener(ContactTabActivity a, ListView l)
	{
		activity =a;
		listView=l;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		AppLog.logError("list","onItemClick CALLED");		
		// contactSelection is a static 0/1 array indexed by list position; a second tap on the
		// same row flips it back to 0.
		ContactTabActivity.contactSelection[position] = ContactTabActivity.contactSelection[position]==0?1:0;
		
		listView.setItemChecked(position, ContactTabActivity.contactSelection[position]==1);
		if(activity.countSelected(listView)>0)
		{
			activity.confirmFooter.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.confirmFooter.setVisibility(View.INVISIBLE);
		}
	}
}
