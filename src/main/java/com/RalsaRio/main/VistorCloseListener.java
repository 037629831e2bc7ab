/*
 * Finishes MyVistorList on any click, without setting a result.
 */
package com.RalsaRio.main;

import android.view.View;

class VistorCloseListener implements View.OnClickListener
{
	final MyVistorList activity;
	
    VistorCloseListener(MyVistorList c){activity=c;}

    @Override
    public void onClick(View v) {activity.finish();}
}
