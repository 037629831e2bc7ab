/*
 * Shows a bitmap at an offset and lets the user draw freehand strokes on it, with undo and redo.
 * Touch handling builds currentPath only inside the bitmap's rectangle. A stroke that moved is
 * stored in paths, with the stroke color current at release recorded in pathColors, and the
 * optional listener is notified. undo and redo move paths between paths and undonePaths. onDraw
 * paints the bitmap, the stored paths and the stroke in progress, and renderPaths draws the stored
 * paths into a copy of a bitmap. Touches are ignored until setDrawingEnabled(true).
 */
package com.RalsaRio.texteditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DrawableImageView extends ImageView {
	private boolean touching;
	private ArrayList paths;
	private ArrayList undonePaths;
	/**
	 * Maps each finished Path to its color; undo leaves the entry in place, so a redone path keeps
	 * its color.
	 */
	private HashMap pathColors;
	private Path currentPath;
	private Paint strokePaint;
	private Paint imagePaint;
	private Paint dimPaint;
	private float lastX;
	private float lastY;
	private boolean hasMoved;
	private View.OnTouchListener drawTouchListener;
	private int offsetX;
	private int offsetY;
	private boolean hasStrokes;
	private int bitmapWidth;
	private int bitmapHeight;
	private Bitmap sourceBitmap;
	private Bitmap scaledBitmap;
	private int strokeColor;
	private boolean drawingEnabled;	

	public DrawableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paths = null;
		undonePaths = null;
		pathColors = null;
		drawTouchListener = null;
		// reset runs first to create the lists and the first currentPath, before any paint exists.
		reset();	
		dimPaint = new Paint(Paint.DITHER_FLAG);
		dimPaint.setAlpha(128);
		imagePaint = new Paint(Paint.DITHER_FLAG);
		drawingEnabled = false;
		offsetY = 0;
		offsetX = 0;
		bitmapHeight = 0;
		bitmapWidth = 0;
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(0xFFFF0000);
		strokeColor = 0xFFFF0000;
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(12);
		sourceBitmap = null;
		scaledBitmap = null;
	}

	private void handleTouchDown(float x, float y) {
		// A touch outside the bitmap starts nothing. A new stroke empties the redo list even if it
		// later draws nothing.
		if(x < offsetX || x > bitmapWidth + offsetX || y < offsetY || y > bitmapHeight + offsetY) {
			return;
		}
		hasMoved = false;
		touching = true;
		undonePaths.clear();
		currentPath.reset();

		currentPath.moveTo(x,y);
		lastX = x;
		lastY = y;
	}

	private void handleTouchMove(float x, float y) {
		// Leaving the bitmap ends the stroke as if the finger were lifted.
		if(x < offsetX || x > (bitmapWidth + offsetX) || y < offsetY || y > (bitmapHeight + offsetY)) {
			handleTouchUp();
			return;
		}
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		AppLog.logDebug("FFM","touch move dx=" + dx + ", dy=" + dy);

		// Smooths the line by curving toward the midpoint, with the previous point as control:
		// going from (10, 10) to (20, 14) adds a curve ending at (15, 12). Moves under 4 px on
		// both axes are skipped and leave lastX and lastY unchanged.
		if (dx >= 4 || dy >= 4) {
			currentPath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);

			lastX = x;
			lastY = y;
			hasMoved = true;
			invalidate();
		}
	}

	private void handleTouchUp() {
		if(!touching) {
			return;
		}
		AppLog.logDebug("FFM","touch up path valid="+hasMoved);

		touching = false;
		if(hasMoved) {
			// The curve stops at the last midpoint, so this line reaches the final sampled point.
			currentPath.lineTo(lastX, lastY);

			paths.add(currentPath);
			pathColors.put(currentPath, strokeColor);
		}
		// A fresh Path leaves the stored one unchanged; a stroke that never moved is dropped here.
		currentPath = new Path();
		
		// The listener gets a null view and a null event after every active touch, whether the
		// stroke was stored or not.
		if(this.drawTouchListener != null) {
			this.drawTouchListener.onTouch(null, null);
		}
		hasMoved = false;
	}

	public Rect getImageRect() {
		return new Rect(offsetX, offsetY, offsetX + bitmapWidth, offsetY + bitmapHeight);
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setBitmap(Bitmap bitmap) {
		setBitmapAt(bitmap, offsetX, offsetY);
	}

	/**
	 * The offset sets both where onDraw paints the bitmap and the rectangle in which strokes may
	 * start.
	 */
	public void setBitmapAt(Bitmap bitmap, int x, int y) {
		sourceBitmap = bitmap;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		AppLog.logDebug("FFM", "setbitmap w="+bitmapWidth+", h="+bitmapHeight);
		offsetX = x;
		offsetY = y;
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth, bitmapHeight, true);
		hasStrokes = false;
		touching = false;
	}

	public void setDrawTouchListener(OnTouchListener listener) {
		drawTouchListener = listener;
	}

	public void setDrawingEnabled(boolean enabled) {
		drawingEnabled = enabled;
	}

	/**
	 * Paths are in view coordinates, so the canvas is shifted back by the offset: with offset (40,
	 * 60), a point at (100, 100) lands at (60, 40) in the bitmap. The copy is a mutable ARGB_8888
	 * bitmap so a Canvas can draw on it.
	 */
	public Bitmap renderPaths(Bitmap scaledBitmap) {
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(scaledBitmap, scaledBitmap.getWidth(), scaledBitmap.getHeight(), true);
		resizedBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(resizedBitmap);
		canvas.translate(-offsetX, -offsetY);
		for(Iterator i = paths.iterator(); i.hasNext();) {
			Path path = (Path)i.next();
			// This leaves strokePaint set to the last path's color.
			strokePaint.setColor((Integer) pathColors.get(path));
			canvas.drawPath(path, strokePaint);
		}
		return resizedBitmap;
	}

	public void reset() {
		if(paths == null) {
			paths = new ArrayList();
		} else {
			paths.clear();
		}
		if(undonePaths == null) {
			undonePaths = new ArrayList();
		} else {
			undonePaths.clear();
		}
		if(pathColors == null) {
			pathColors = new HashMap();
		} else {
			pathColors.clear();
		}
		currentPath = new Path();
		hasMoved = false;
		invalidate();
	}

	public void redo() {
		if(undonePaths.size() > 0 ) {
			// Redo takes the most recently undone path.
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		}
	}

	public int getPathCount() {
		return paths == null ? 0 : paths.size();
	}

	public int getUndoCount() {
		return (undonePaths == null ? 0 : undonePaths.size());
	}

	public void undo() {
		if(paths.size() > 0) {
			undonePaths.add(paths.remove(paths.size() - 1));
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas)  {
		// Nothing is drawn until a bitmap is set.
		if(scaledBitmap != null) {
			canvas.drawBitmap(scaledBitmap, offsetX, offsetY, imagePaint);

			for(Iterator i = paths.iterator(); i.hasNext();) {
				Path path = (Path)i.next();
				strokePaint.setColor((Integer) pathColors.get(path));
				canvas.drawPath(path, strokePaint);
			}

			if(paths.size() > 0) {
				hasStrokes = true;
			}
			// The stroke in progress uses the current color, which becomes its stored color on
			// release.
			strokePaint.setColor(strokeColor);
			canvas.drawPath(currentPath, strokePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets touches pass through while drawing is off.
		if(!drawingEnabled) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleTouchDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move without an active stroke tries to start one, so a stroke can begin when the
			// finger slides onto the bitmap.
			if(touching) {
				handleTouchMove(x, y);
			} else {
				handleTouchDown(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			handleTouchUp();
			break;
		}
		return true;
	}
}
