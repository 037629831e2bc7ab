/*
 * On touch, stores the color bar's selected color as the text shadow color and re-renders the
 * text.
 */
package com.RalsaRio.texteditor;

import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.util.AppLog;

class ShadowColorTouchListener implements View.OnTouchListener {
	final FFMTextEditor editor;

	ShadowColorTouchListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent m) {
		// Only a ColorBarView can carry this listener; any other view fails the cast.
		ColorBarView colorbar = (ColorBarView)v;
		editor.textState.shadowColor = colorbar.getSelectedColor();
		AppLog.logDebug("FFM", "shadow changed to:"+editor.textState.shadowColor);
		editor.renderText(false, 0);
		return true;
	}
}
