/*
 * Adds or removes a visitor id in MyVistorList.selectedIds as its row checkbox changes. The footer
 * shows while any id is selected, and the select-all state is cleared on every click.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.CheckBox;

class VistorCheckListener implements View.OnClickListener
{
	final MyVistorList activity;
	
    VistorCheckListener(MyVistorList c) {activity=c;}

    @Override
    public void onClick(View v)
    {
    	Integer row=activity.listView.getPositionForView(v);
        String userId=activity.userIds.get(row);
        if (activity.selectedIds!=null && userId!=null)
        {
            if ((((CheckBox) v).isChecked()) && (!activity.selectedIds.contains(userId)))	
            {
            	activity.selectedIds.add(userId);
                ((CheckBox) v).setChecked(true);
            }
            else if (!((CheckBox) v).isChecked() && activity.selectedIds.contains(userId))
            {
            	activity.selectedIds.remove(userId);
                ((CheckBox) v).setChecked(false);
            }
            // Footer visibility follows the count after the change; e.g. unchecking the last
            // selected row hides it.
            if (activity.selectedIds.size()>0) activity.footerLayout.setVisibility(View.VISIBLE);
            else activity.footerLayout.setVisibility(View.GONE);
        }
        // A single row click ends a select-all, so the header box is unticked even when the row
        // itself was checked.
        if (activity.selectAllChecked)
        {
       		activity.selectAllChecked=false;
       		activity.selectAllBox.setChecked(false);
        }
    }
}
