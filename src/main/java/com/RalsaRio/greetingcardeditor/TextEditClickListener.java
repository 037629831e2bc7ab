/*
 * Leaves edit mode on click and resets editState to 0. It reapplies the typed text only when that
 * text differs from textState.fontName.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

class TextEditClickListener implements View.OnClickListener {
	final GreetingCradEditMainActivity activity;
	TextEditClickListener(GreetingCradEditMainActivity act){
		activity=act;
	}

	@Override
	public void onClick(View view) {
		activity.setEditMode(false);
		activity.editState = 0;
		if (!activity.textInput.getText().toString().equals(activity.textState.fontName)){
			activity.applyTextInput();
		}
	}

}
