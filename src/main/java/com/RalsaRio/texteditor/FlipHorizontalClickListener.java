/*
 * Mirrors the working bitmap left to right, shows it in the photo view and marks the image edited.
 */
package com.RalsaRio.texteditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

class FlipHorizontalClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	FlipHorizontalClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		Matrix mat = new Matrix();
		// A -1 x scale mirrors the pixels, and createBitmap with this matrix builds a new bitmap
		// of the same size with filtering on.
		mat.preScale(-1.0f, 1.0f);
		editor.workBitmap = Bitmap.createBitmap(editor.workBitmap, 0, 0, editor.imageWidth, editor.imageHeight, mat, true);
		editor.photoView.setBitmap( editor.workBitmap);
		editor.photoView.invalidate();
		editor.edited = true;
	}
}
