/*
 * Holds one text element's settings for the editor: text, style flags, font, colors, offsets,
 * selection and editing flags, rendered and shadow bitmaps, paint, and shadow size and offset.
 * fontIndex starts at -1.
 */
package com.RalsaRio.greetingcardeditor;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextElement extends BaseElement {
	String text = null;
	boolean italic;
	boolean bold;
	int fontIndex = -1;

	/**
	 * Colors are ARGB ints; the defaults are opaque black text with an opaque white shadow and
	 * background.
	 */
	public int textColor = 0xFF000000;
	public int shadowColor = 0xFFFFFFFF;
	public int backgroundColor = 0xFFFFFFFF;
	String fontName = "";
	int offsetX;
	int offsetY;
	boolean selected;
	boolean editing;
	Typeface typeface;
	Bitmap renderedBitmap;
	Bitmap shadowBitmap;

	boolean shadowEnabled;
	Paint paint;
	int shadowRadius;
	int shadowOffset;
	final GreetingCradEditMainActivity activity;
	public TextElement(GreetingCradEditMainActivity mainActivity){
		super(mainActivity);
		activity	=	mainActivity;
	}
}
