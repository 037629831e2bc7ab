/*
 * Turns the working bitmap a quarter turn by 90 degrees, swaps the stored width and height, fits
 * the result to the text canvas, centres it and marks the image edited.
 */
package com.RalsaRio.texteditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

class RotateRightClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	RotateRightClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		Matrix mat = new Matrix();
		mat.postRotate(90);
		editor.workBitmap = Bitmap.createBitmap(editor.workBitmap, 0, 0, editor.imageWidth, editor.imageHeight, mat, true);
		// The rotated bitmap already has the swapped size, so the fields are swapped to match it.
		int tmp = editor.imageHeight;
		editor.imageHeight = editor.imageWidth;
		editor.imageWidth = tmp;
		// Fit when the result overflows or is smaller on both sides; e.g. 500x1000 on an 800x600
		// canvas gives factors 0.625 and 1.67, so it becomes 300x600.
		if( editor.textState.canvasWidth<editor.imageWidth || editor.textState.canvasHeight<editor.imageHeight || 
				( editor.textState.canvasWidth>editor.imageWidth && editor.textState.canvasHeight>editor.imageHeight ) ) { 
			double xfactor = editor.imageWidth*1.0/editor.textState.canvasWidth;
			double yfactor = editor.imageHeight*1.0/editor.textState.canvasHeight;
			double factor = xfactor>yfactor?xfactor:yfactor;
			editor.imageWidth = (int)Math.round(editor.imageWidth/factor);
			editor.imageHeight = (int)Math.round(editor.imageHeight/factor);
			editor.workBitmap = Bitmap.createScaledBitmap(editor.workBitmap, editor.imageWidth, editor.imageHeight, false);
		}

		editor.photoView.setBitmapAt( editor.workBitmap, (editor.textState.canvasWidth-editor.imageWidth)/2, (editor.textState.canvasHeight-editor.imageHeight)/2 );
		editor.photoView.invalidate();
		editor.edited = true;
	}
}
