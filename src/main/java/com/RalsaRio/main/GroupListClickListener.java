/*
 * Returns a whole contact group as the picker's result when a group row is tapped. It reads the
 * group id from the groups cursor and fetches the group's numbers and names through contactApi. It
 * joins each list with commas and finishes ContactTabActivity with RESULT_OK and both strings.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.util.AppLog;

class GroupListClickListener implements AdapterView.OnItemClickListener 
{
	final ContactTabActivity activity;
	GroupListClickListener(ContactTabActivity a)
	{
		activity =a;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{	
		AppLog.logError("list", "grouplist onItemClick CALLED");
		int groupCount = 0;
		// The group id is read from the tapped row.
		Cursor cursor = activity.groupsAdapter.getCursor();
		cursor.moveToPosition(position);
		String groupId = cursor.getString(cursor.getColumnIndexOrThrow(ContactTabActivity.contactApi.getGroupIdColumn()));					
		String[] ph_arr = ContactTabActivity.contactApi.getGroupNumbers(groupId);
		String[] nm_arr = ContactTabActivity.contactApi.getGroupNames(groupId);
		groupCount = ph_arr.length;
		String joinPhones="";
		String joinNames="";
		// Names are joined over the count of numbers, so nm_arr must be at least as long as
		// ph_arr. Numbers a, b, c give "a,b,c", and an empty group sends two empty strings.
		if(groupCount!=0)
		{
			StringBuffer ph_sel = new StringBuffer();
			StringBuffer nm_sel = new StringBuffer();
			ph_sel.append(ph_arr[0]);
			nm_sel.append(nm_arr[0]);
			for(int m=1;m<groupCount;m++)
		    {			  
				ph_sel.append(",");
		        ph_sel.append(ph_arr[m]);
		        nm_sel.append(",");
		        nm_sel.append(nm_arr[m]);
		    }
			joinPhones = ph_sel.toString();
			joinNames = nm_sel.toString();
		}
		
		Bundle bundle = new Bundle();
        bundle.putString("numbers", joinPhones);
        bundle.putString("names", joinNames);		           		        
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, mIntent);
        activity.finish();
	}
}
