/*
 * Closes the soft keyboard when a view is clicked, naming the window by the sendCaption field's
 * window token. If the input method service is unavailable, nothing happens.
 */
package com.RalsaRio.snapshots;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.RalsaRio.main.R;

class HideKeyboardClickListener implements View.OnClickListener {
	final SendActivity activity;
	
	HideKeyboardClickListener(SendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        final EditText sendCaption = (EditText) activity.findViewById(R.id.sendCaption);
        if (null != imm)  
            imm.hideSoftInputFromWindow(sendCaption.getWindowToken(), 0);
	}
}
