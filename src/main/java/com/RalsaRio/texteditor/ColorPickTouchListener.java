/*
 * On any touch on the color bar, stores its selected color as the text fill color and re-renders
 * the text so it shows at once.
 */
package com.RalsaRio.texteditor;

import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.util.AppLog;

class ColorPickTouchListener implements View.OnTouchListener {
	final FFMTextEditor editor;

	ColorPickTouchListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a ColorBarView can carry this listener; any other view fails the cast.
		ColorBarView colorbar = (ColorBarView)v;
		editor.textState.fillColor = colorbar.getSelectedColor();
		editor.renderText(false, 0);
		AppLog.logDebug("FFM", "color changed to:"+editor.textState.fillColor);
		return true;
	}
}
