/*
 * Returns the chosen users to the caller with RESULT_OK and closes the picker; the "lst" extra is
 * present only when at least one user is selected, so callers must handle its absence.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SnapSendDoneClick implements View.OnClickListener {
	final SnapSendList list;

	SnapSendDoneClick(SnapSendList outer) {
		list = outer;
	}

	public void onClick(View v) {
		Bundle resultData = new Bundle();
		if(list.selectedUsers.size() > 0 ){
			resultData.putStringArrayList("lst", list.selectedUsers);
		}
		Intent intent = new Intent();
		intent.putExtras(resultData);
		list.setResult(Activity.RESULT_OK, intent);
		list.finish();

	}
}
