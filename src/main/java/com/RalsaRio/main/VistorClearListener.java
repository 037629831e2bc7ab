/*
 * Shows the activity's confirmation dialog asking whether to clear the visitor list.
 */
package com.RalsaRio.main;

import android.view.View;

class VistorClearListener implements View.OnClickListener
{
	final MyVistorList activity;
	
    VistorClearListener(MyVistorList c){activity=c;}

    @Override
    public void onClick(View v) {activity.buildConfirmDialog("Clear the vistor list?").show();}
}
