package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * OK button of the selection strip: returns the selected ids and nicknames as RESULT_OK
 * ("lst" and "names") and closes the list.
 */
class NearMeDoneClickListener implements View.OnClickListener {
	final NearMeList activity;

	NearMeDoneClickListener(NearMeList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putStringArrayListExtra("lst", activity.selectedIds);
		data.putStringArrayListExtra("names", activity.selectedNames);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
