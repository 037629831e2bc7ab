/*
 * Flips the text shadow on or off, sets the check icon and label to match, then re-renders the
 * text.
 */
package com.RalsaRio.texteditor;

import android.view.View;

import com.RalsaRio.main.R;

class ShadowToggleClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ShadowToggleClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		if( !editor.textState.shadowEnabled ) {
			editor.textState.shadowEnabled = true;
			editor.shadowCheck.setImageResource(R.drawable.btn_check_on);
			editor.shadowLabel.setText("shadow");
		}
		else {
			editor.textState.shadowEnabled = false;
			editor.shadowCheck.setImageResource(R.drawable.btn_check_off);
			editor.shadowLabel.setText("no shadow");
		}
		// Rendering runs after the flag is changed, so the new text bitmap reflects the new
		// setting.
		editor.renderText(true, 0);
	}
}
