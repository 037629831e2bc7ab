package com.RalsaRio.greetingcardeditor;

/**
 * Placement of a RotatableImageView's image: its size and top left on screen, scale and angle,
 * the four transformed corners, the handle size and whether a gesture is running.
 */
public class CardTransform {
	final RotatableImageView view;
	int screenWidth, screenHeight;
	int width, height;
	int left, top;
	float scaleX = 1f, scaleY = 1f;
	double angle;
	int x0, y0, x1, y1, x2, y2, x3, y3;
	int handleSize;
	boolean busy;

	CardTransform(RotatableImageView view) {
		this.view = view;
	}
}
