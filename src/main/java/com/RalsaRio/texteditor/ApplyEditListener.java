/*
 * Commits the pending edit into the working bitmap when apply is clicked, choosing the merge by
 * editor.editState. State 0 draws the rendered text bitmap onto a copy of the image, state 3 has
 * the photo view render its paths into it, and state 7 cuts out the crop rectangle and fits it to
 * the text canvas. After any branch, including an unmatched state, the editor is marked edited and
 * handleBack is called.
 */
package com.RalsaRio.texteditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

class ApplyEditListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ApplyEditListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		if( editor.editState==0 ) {
			// burn the text layer into the image
			editor.renderText(false, 3);
			// A fresh bitmap of the image size and config receives the image first, then the text
			// drawn on top of it.
			Bitmap newbitmap = Bitmap.createBitmap(editor.imageWidth, editor.imageHeight, editor.workBitmap.getConfig());
			Canvas canvas = new Canvas(newbitmap);
			canvas.drawBitmap(editor.workBitmap, 0, 0, null);
			// The image sits centred in the text canvas, so the text's canvas position is shifted
			// by half the size difference; e.g. canvas width 800, image width 600 and text x 150
			// draws at 150-100=50.
			canvas.drawBitmap(editor.textState.textBitmap, editor.textState.x-(editor.textState.canvasWidth-editor.imageWidth)/2, editor.textState.y-(editor.textState.canvasHeight-editor.imageHeight)/2, null);
			editor.workBitmap = newbitmap;
			editor.photoView.setBitmap(editor.workBitmap);
		}
		else if( editor.editState==3 ) {
			editor.workBitmap = editor.photoView.renderPaths(editor.workBitmap);
			editor.photoView.setBitmap(editor.workBitmap);
		}
		else if( editor.editState==7 ) {
			// Both rects are in view coordinates, so subtracting the image rect's origin gives the
			// cut offset inside workBitmap.
			Rect rect = editor.cropView.getCropRect();
			Rect bitmapRect = editor.photoView.getImageRect();
			editor.imageWidth = rect.right-rect.left;
			editor.imageHeight = rect.bottom-rect.top;
			editor.workBitmap = Bitmap.createBitmap(editor.workBitmap, rect.left-bitmapRect.left, rect.top-bitmapRect.top, editor.imageWidth, editor.imageHeight);
			// Rescale when the crop is larger than the canvas on either side or smaller on both;
			// using the larger ratio makes one side touch the canvas, e.g. a 400x300 crop on
			// 800x600 gives factor 0.5 and becomes 800x600.
			if( editor.textState.canvasWidth<editor.imageWidth || editor.textState.canvasHeight<editor.imageHeight || 
					( editor.textState.canvasWidth>editor.imageWidth && editor.textState.canvasHeight>editor.imageHeight ) ) { 
				double xfactor = editor.imageWidth*1.0/editor.textState.canvasWidth;
				double yfactor = editor.imageHeight*1.0/editor.textState.canvasHeight;
				double factor = xfactor>yfactor?xfactor:yfactor;
				editor.imageWidth = (int)Math.round(editor.imageWidth/factor);
				editor.imageHeight = (int)Math.round(editor.imageHeight/factor);
				editor.workBitmap = Bitmap.createScaledBitmap(editor.workBitmap, editor.imageWidth, editor.imageHeight, false);
			}
			// Centre the result by half the leftover canvas space on each axis.
			editor.photoView.setBitmapAt( editor.workBitmap, (editor.textState.canvasWidth-editor.imageWidth)/2, (editor.textState.canvasHeight-editor.imageHeight)/2 );
		}
		editor.edited = true;
		editor.handleBack();
	}
}
