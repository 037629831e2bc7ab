/*
 * Discards all edits by decoding the session image again, fitting it to the text canvas and
 * resetting the text layer to defaults centred on the canvas. The reset button, and for launchType
 * 0 the save button, are hidden. If decoding leaves no bitmap, the editor finishes.
 */
package com.RalsaRio.texteditor;

import android.graphics.Bitmap;
import android.view.View;

import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.util.AppLog;

class ReloadImageListener implements View.OnClickListener {
	final FFMTextEditor editor;

	ReloadImageListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.edited = false;
		editor.togglePanelChild(-1, editor.resetButton);
		if( editor.launchType==0 ) {
			editor.togglePanelChild(-1, editor.saveButton);
			editor.togglePanelChild(1, editor.moreButton);
		}
		// reload image
		editor.session.bitmap.recycle();
		editor.session.bitmap = null;
		ImageLoader imageManager = editor.imageManager;
		imageManager.decodeUri(editor.context, editor.session);
		editor.workBitmap = editor.session.bitmap;
		if( editor.workBitmap==null ) {
			AppLog.logDebug("FFM", "failed to open input imagefile");
			editor.finish();
		}
		else {
			int imgwidth = editor.workBitmap.getWidth();
			int imgheight = editor.workBitmap.getHeight();
			// Fit when the image overflows the canvas or is smaller on both sides; e.g. 1600x1200
			// on 800x800 gives factors 2.0 and 1.5, so 2.0 is used and the result is 800x600.
			if( editor.textState.canvasWidth<imgwidth || editor.textState.canvasHeight<imgheight || 
				( editor.textState.canvasWidth>imgwidth && editor.textState.canvasHeight>imgheight ) ) { 
				double xfactor = imgwidth*1.0/editor.textState.canvasWidth;
				double yfactor = imgheight*1.0/editor.textState.canvasHeight;
				double factor = xfactor>yfactor?xfactor:yfactor;
				editor.imageWidth = (int)Math.round(imgwidth/factor);
				editor.imageHeight = (int)Math.round(imgheight/factor);
				editor.workBitmap = Bitmap.createScaledBitmap(editor.workBitmap, editor.imageWidth, editor.imageHeight, false);
				AppLog.logDebug("FFM", "imgview img="+imgwidth+","+imgheight+", new img="+editor.imageWidth+","+editor.imageHeight);
			}
			else {
				editor.imageWidth = imgwidth;
				editor.imageHeight = imgheight;
			}
			editor.workBitmap = Bitmap.createScaledBitmap(editor.workBitmap, editor.imageWidth, editor.imageHeight, false);
			editor.photoView.setBitmapAt( editor.workBitmap, (editor.textState.canvasWidth-editor.imageWidth)/2, (editor.textState.canvasHeight-editor.imageHeight)/2 );
			editor.photoView.reset();
			editor.photoView.invalidate();
			// reset text layer
			editor.textState.fontSize = 30;
			editor.textState.typeface = null;
			editor.textState.rotation = 0.0;
			editor.textState.x = editor.textState.y = 0;
			editor.textState.text = "";
			editor.textState.textChanged = false;
			editor.textState.shadowEnabled = true;
			// The text is rendered at its defaults first so its width and height are known for
			// centring.
			editor.renderText(true, 0);
			editor.textState.x = (editor.textState.canvasWidth-editor.textState.width)/2;
			editor.textState.y = (editor.textState.canvasHeight-editor.textState.height)/2;
			editor.addonView.setPadding(editor.textState.x, editor.textState.y, 0, 0);
			// editState -1 makes DragResizeTouchListener skip its tap transitions until another
			// state is set.
			editor.editState = -1;
			editor.textPlaced = false;
			editor.photoView.setBitmap( editor.workBitmap);
			editor.photoView.reset();
			editor.photoView.invalidate();
		}
	}
}
