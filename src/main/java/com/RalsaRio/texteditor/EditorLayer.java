package com.RalsaRio.texteditor;

import android.content.Context;

/**
 * Geometry of one layer on the editor canvas: the canvas size, the layer box position and size,
 * the text size inside it, its rotation and the four corners of the rotated box.
 */
class EditorLayer {
	// canvas the layer is placed on
	int canvasWidth, canvasHeight;
	// top left of the layer box on the canvas, and its size
	int x, y, width, height;
	// measured text size
	int textWidth, textHeight;
	// size of the rotate handle in pixels
	int handleSize;
	// rotation in degrees
	double rotation;
	// corners of the rotated box, relative to its top left; corner 3 holds the rotate handle
	int corner1X, corner1Y, corner2X, corner2Y, corner3X, corner3Y, corner4X, corner4Y;

	/**
	 * The handle defaults to 20 dp at the context's density.
	 */
	EditorLayer(Context context) {
		handleSize = (int) (20 * context.getResources().getDisplayMetrics().density);
	}
}
