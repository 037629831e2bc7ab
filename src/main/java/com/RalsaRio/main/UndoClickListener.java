/*
 * Undo moves the newest path from redoStack, the drawn list, onto undoStack and redraws without
 * it. colorCache keeps the path's color for redo. Nothing happens when redoStack is empty.
 */
package com.RalsaRio.main;

import android.graphics.Path;
import android.view.View;

class UndoClickListener implements android.view.View.OnClickListener {
	final FingerPaint paint;

	UndoClickListener(FingerPaint fingerPaint) {
		paint = fingerPaint;
	}

	public void onClick(View view) {
		if (paint.redoStack.size() > 0) {
			Path nextPath = (Path) paint.redoStack.remove(paint.redoStack.size() - 1);
			paint.undoStack.add(nextPath);
			paint.paintView.invalidate();
		}
	}
}
