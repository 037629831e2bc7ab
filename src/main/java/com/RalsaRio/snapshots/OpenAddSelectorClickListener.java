/*
 * Starts AddSelector for a result, handing it the activity's current position as the "pos" extra;
 * the reply comes back under request code 8.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.view.View;

class OpenAddSelectorClickListener implements View.OnClickListener {
	final SendActivity activity;
	
	OpenAddSelectorClickListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        Intent addSelectorIntent = new Intent(activity, AddSelector.class);
        addSelectorIntent.putExtra("pos", activity.position);
        activity.startActivityForResult(addSelectorIntent, 8);
	}
}
