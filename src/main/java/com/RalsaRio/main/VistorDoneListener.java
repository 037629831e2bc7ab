/*
 * Returns the selection to the calling activity. The result is RESULT_OK with a bundle whose "lst"
 * list holds the selected ids, or an empty bundle when none are selected, and the activity then
 * finishes.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VistorDoneListener implements View.OnClickListener
{
	final MyVistorList activity;
	
    VistorDoneListener(MyVistorList c) {activity=c;}

    @Override
    public void onClick(View v)
    {
    	Bundle b=new Bundle();
    	if (activity.selectedIds.size()>0) b.putStringArrayList("lst", activity.selectedIds);
    	Intent i=new Intent();
    	i.putExtras(b);
    	activity.setResult(android.app.Activity.RESULT_OK, i);
    	activity.finish();
    }
}
