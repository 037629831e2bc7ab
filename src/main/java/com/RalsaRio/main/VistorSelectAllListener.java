/*
 * Handles the select-all box of the visitor list. Each click replaces selectedIds with a fresh
 * list. The list is filled with every loaded id when the box is checked and left empty when it is
 * unchecked.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

class VistorSelectAllListener implements View.OnClickListener
{
	final MyVistorList activity;
	
    VistorSelectAllListener(MyVistorList c){activity=c;}

    @Override
    public void onClick(View v)
    {
       AppLog.logVerbose("view clicked", v.toString());
       activity.selectedIds=new ArrayList<String>();
    	 if (((CheckBox) v).isChecked())
       {
           AppLog.logVerbose("view checked", v.toString());
           // selectAllChecked lets VistorCheckListener untick this box when a single row changes
           // later.
           activity.selectAllChecked=true;
           for (int i=0; i<activity.userIds.size(); i++)
          	 activity.selectedIds.add(activity.userIds.get(i));
       }
       else
       {
       	AppLog.logVerbose("view unchecked", v.toString());
       	activity.selectAllChecked=false;
       }
       // Both cases refresh the adapter, so that visible rows redraw their boxes from
       // selectedIds.
       if (activity.selectAllChecked) 
       {
       	// The footer is shown only in the checked case, since the unchecked case leaves no ids
       	// selected.
       	activity.footerLayout.setVisibility(View.VISIBLE);
       	activity.adapter.notifyDataSetChanged();
       }
       else
       {
       	activity.footerLayout.setVisibility(View.GONE);
       	activity.adapter.notifyDataSetChanged();
       }
     }
}
