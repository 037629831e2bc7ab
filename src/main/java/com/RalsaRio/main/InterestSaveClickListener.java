/*
 * Saves interests: shows the editor's progress indicator, then starts the upload task with
 * "interest" as its only argument. The task hides the progress again when it finishes.
 */
package com.RalsaRio.main;

import android.view.View;

class InterestSaveClickListener implements View.OnClickListener
{
	final FFMUserInterestEdit edit;
	
	InterestSaveClickListener(FFMUserInterestEdit enclosed)
	{
		edit = enclosed;
	}
	
	@Override
	public void onClick(View v)
	{
		edit.showProgress();
		new InterestUpdateTask(edit).execute(new String[] {"interest"});
	}
}
