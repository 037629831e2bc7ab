/*
 * Starts posting the selected photos. With none chosen it shows a toast and stops; otherwise it
 * runs PostShareTask, shows the progress view and posts FetchWheelStartRunnable to animate the
 * wheel.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

class ShareUploadClickListener implements View.OnClickListener {

	final ShareActivity activity;

	ShareUploadClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ShareActivity.selectedPhotos.size() == 0) {
			Toast.makeText(activity,
					"Please choose a photo.", Toast.LENGTH_LONG)
					.show();
			return;
		}
		PostShareTask pTask = new PostShareTask(activity);
		pTask.execute("");
		// PostShareTask's onPostExecute hides this view again.
		activity.progressView.setVisibility(View.VISIBLE);
		activity.progressView.post(new FetchWheelStartRunnable(this));
	}

}
