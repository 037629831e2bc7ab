/*
 * Refuses to send while no photo is selected, showing a toast instead. Otherwise it starts
 * SubmitPostTask, shows the fetching overlay and posts FetchWheelStartRunnable to animate the
 * overlay's wheel. SubmitPostTask hides the overlay again when the request completes.
 */
package com.RalsaRio.snapshots;

import android.view.View;
import android.widget.Toast;

class SendClickListener implements View.OnClickListener {
	final SendActivity activity;
	
	SendClickListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        if (SendActivity.selectedPhotos.size() == 0) {
            Toast.makeText(activity, "Please choose a photo.", Toast.LENGTH_LONG).show();
        } else {
            new SubmitPostTask(activity).execute(new String[]{""});

            activity.fetchingLayout.setVisibility(View.VISIBLE);
            activity.fetchingLayout.post(new FetchWheelStartRunnable(this));
        }
	}
}
