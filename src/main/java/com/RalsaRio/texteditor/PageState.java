/*
 * Holds the text layer's content, style and rendered bitmaps, extending EditorLayer with a back
 * reference to the editor.
 */
package com.RalsaRio.texteditor;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

class PageState extends EditorLayer {
	final FFMTextEditor editor;

	Paint paint;
	String text;
	boolean textChanged; // have text operations happened
	Bitmap textBitmap, outlineBitmap, strokeBitmap, shadowBitmap, previewBitmap;
	Typeface typeface;
	// text style information
	int fontSize, fillColor, shadowColor;
	boolean shadowEnabled;
	
	PageState(final FFMTextEditor editor) {
		super(editor);
		this.editor = editor;
		// Fill starts as opaque green, shadow as opaque red, and the text empty.
		fillColor = 0xff00ff00;
		shadowColor = 0xffff0000;
		text = "";
	}
}
