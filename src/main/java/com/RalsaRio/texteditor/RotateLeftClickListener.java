/*
 * Turns the working bitmap a quarter turn by 270 degrees, swaps the stored width and height, fits
 * the result to the text canvas, centres it and marks the image edited.
 */
package com.RalsaRio.texteditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

class RotateLeftClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	RotateLeftClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		Matrix mat = new Matrix();
		mat.postRotate(270);
		editor.workBitmap = Bitmap.createBitmap(editor.workBitmap, 0, 0, editor.imageWidth, editor.imageHeight, mat, true);
		// The rotated bitmap already has the swapped size; swapping the fields keeps imageWidth
		// and imageHeight in step with it.
		int tmp = editor.imageHeight;
		editor.imageHeight = editor.imageWidth;
		editor.imageWidth = tmp;
		// Same fit rule as cropping and reloading; e.g. a 600x800 result on an 800x600 canvas
		// gives factors 0.75 and 1.33, so 1.33 is used and it becomes 450x600.
		if( editor.textState.canvasWidth<editor.imageWidth || editor.textState.canvasHeight<editor.imageHeight || 
				( editor.textState.canvasWidth>editor.imageWidth && editor.textState.canvasHeight>editor.imageHeight ) ) { 
			double xfactor = editor.imageWidth*1.0/editor.textState.canvasWidth;
			double yfactor = editor.imageHeight*1.0/editor.textState.canvasHeight;
			double factor = xfactor>yfactor?xfactor:yfactor;
			editor.imageWidth = (int)Math.round(editor.imageWidth/factor);
			editor.imageHeight = (int)Math.round(editor.imageHeight/factor);
			editor.workBitmap = Bitmap.createScaledBitmap(editor.workBitmap, editor.imageWidth, editor.imageHeight, false);
		}
		else { 
			// Otherwise a plain copy of the same size is made.
			editor.workBitmap = Bitmap.createBitmap(editor.workBitmap, 0, 0, editor.imageWidth, editor.imageHeight);
		}

		editor.photoView.setBitmapAt( editor.workBitmap, (editor.textState.canvasWidth-editor.imageWidth)/2, (editor.textState.canvasHeight-editor.imageHeight)/2 );
		editor.photoView.invalidate();
		editor.edited = true;
	}
}
