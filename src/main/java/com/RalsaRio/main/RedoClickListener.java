/*
 * Redo moves the newest path from undoStack back onto redoStack, the drawn list, and redraws it
 * using the color colorCache still holds. Nothing happens when undoStack is empty.
 */
package com.RalsaRio.main;

import android.graphics.Path;
import android.view.View;

class RedoClickListener implements android.view.View.OnClickListener {
	final FingerPaint paint;

	RedoClickListener(FingerPaint fingerPaint) {
		paint = fingerPaint;
	}

	public void onClick(View view) {
		if (paint.undoStack.size() > 0) {
			Path lastPath = (Path) paint.undoStack.remove(paint.undoStack.size() - 1);
			paint.redoStack.add(lastPath);
			paint.paintView.invalidate();
		}
	}
}
