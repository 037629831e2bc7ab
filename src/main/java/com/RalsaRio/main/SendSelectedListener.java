/*
 * Click listener that returns the selected user ids under the key "lst" with RESULT_OK and then
 * closes the screen. With nothing selected, the result carries an empty bundle and no "lst" entry.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SendSelectedListener implements View.OnClickListener {
	final PeopleByInterestList list;

	SendSelectedListener(PeopleByInterestList pl) {
		list = pl;
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		if (list.selectedUserIds.size() > 0) {
			b.putStringArrayList("lst", list.selectedUserIds);
		}
		Intent mIntent = new Intent();
		mIntent.putExtras(b);
		list.setResult(Activity.RESULT_OK, mIntent);
		list.finish();
	}
}
