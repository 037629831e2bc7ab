/*
 * Click handler that shows the interest editor's progress and starts an InterestSubmitTask of type
 * "interest" to save it.
 */
package com.RalsaRio.main;

import android.view.View;

class InterestEditClickListener5 implements View.OnClickListener 
{
	final GTUserInterestEdit activity;

	InterestEditClickListener5(GTUserInterestEdit activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		// update profile
		activity.showProgress();
		
		new InterestSubmitTask(activity).execute("interest");
	}
}
