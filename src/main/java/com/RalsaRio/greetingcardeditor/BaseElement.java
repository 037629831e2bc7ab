package com.RalsaRio.greetingcardeditor;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Geometry of one element on the card: its area and place on screen, scale and rotation, the five
 * mapped corners (corner 4 repeats corner 2 for the reflection), the handle size and bitmap, and
 * the colour positions picked for it.
 */
public class BaseElement {
	// usable screen area the element is kept inside
	int screenWidth, screenHeight;
	// element area before scaling, and the measured text inside it
	int width, height;
	int textWidth, textHeight;
	// top left of the element on screen
	int positionX, positionY;
	int pivotX, pivotY;
	float scaleX = 1f, scaleY = 1f;
	// rotation in degrees
	double rotation;
	// corners after scale and rotation, relative to the element's top left
	int corner0X, corner0Y, corner1X, corner1Y, corner2X, corner2Y, corner3X, corner3Y, corner4X, corner4Y;
	// size of the rotate and resize handles in pixels, and the rotate handle image
	int handleSize;
	Bitmap textureBitmap;
	// positions picked on the colour bars
	int textColorPosition, shadowColorPosition;

	/**
	 * The handle defaults to 20 dp at the context's density.
	 */
	public BaseElement(Context context) {
		handleSize = (int) (20 * context.getResources().getDisplayMetrics().density);
	}
}
