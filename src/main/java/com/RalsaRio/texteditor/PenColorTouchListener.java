/*
 * On touch, takes the color bar's selected color as the pen color, gives it to the photo view for
 * new strokes and tints the pen color icon with it.
 */
package com.RalsaRio.texteditor;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.util.AppLog;

class PenColorTouchListener implements View.OnTouchListener {
	final FFMTextEditor editor;

	PenColorTouchListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent m) {
		ColorBarView colorbar = (ColorBarView)v;
		editor.penColor = colorbar.getSelectedColor();
		editor.photoView.setStrokeColor(editor.penColor);
		// SRC_ATOP keeps the drawable's shape and alpha while painting it in the pen color;
		// invalidate then redraws the icon.
		editor.penColorView.getDrawable().setColorFilter(editor.penColor, PorterDuff.Mode.SRC_ATOP);
		editor.penColorView.invalidate();
		AppLog.logDebug("FFM", "pen changed to:"+editor.penColor);
		return true;
	}
}
