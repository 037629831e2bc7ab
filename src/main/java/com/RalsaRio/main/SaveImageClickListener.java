/*
 * Saves the finger painting to the device's image store, then hands the saved file's name to
 * MediaScanUpdater.
 */
package com.RalsaRio.main;

import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.RalsaRio.util.MediaScanUpdater;

import java.util.ArrayList;

class SaveImageClickListener implements android.view.View.OnClickListener {
	final FingerPaint paint;

	SaveImageClickListener(FingerPaint fingerPaint) {
		paint = fingerPaint;
	}

	public void onClick(View view) {
		// reconstruct the bitmap to be saved
		Canvas memoryCanvas = new Canvas(paint.paintView.displayBitmap);
		// Each drawn path is painted in its cached color, then the stroke in progress in the
		// current color, which also leaves the paint on the current color.
		for (Path path : (ArrayList<Path>) paint.redoStack) {
			Integer colour = (Integer) paint.colorCache.get(path);

			paint.paint.setColor((int) colour);
			memoryCanvas.drawPath(path, paint.paint);
		}
		paint.paint.setColor(FingerPaint.currentColor);
		memoryCanvas.drawPath(paint.paintView.currentPath, paint.paint);

		// insertImage returns the new image's content URI as a string, or null when the insert
		// fails, and in that case nothing more happens.
		String imageUrl = MediaStore.Images.Media.insertImage(
				paint.getContentResolver(), paint.paintView.displayBitmap,
				null, null);

		if (imageUrl == null) {
			return;
		}
		String fileName = paint.helper.getFileName(Uri.parse(imageUrl), true);
		if (fileName != null) {
			new MediaScanUpdater(paint, fileName);
		}
	}
}
