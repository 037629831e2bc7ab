package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/*
 * Drawing view of the finger paint screen
 * It contains all finger interactions
 */
public class DrawingView extends View {
	/**
	 * Replaced by a new Path after each stroke, because the finished object stays in redoStack and
	 * as a colorCache key.
	 */
	public Path currentPath = new Path();
	
	public Bitmap displayBitmap;
	private Bitmap sourceBitmap;
	private Bitmap backgroundBitmap;

	private Canvas drawCanvas;
	
	private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
	
	private float lastX, lastY;
	
	final FingerPaint paint;
	
	public DrawingView(FingerPaint parentPaint, Context c) {
		super(c);
		paint = parentPaint;
	}
	
	private void finishStroke() {
		currentPath.lineTo(lastX, lastY);
		drawCanvas.drawPath(currentPath, paint.paint);
		
		// add the path to the list of drawn paths
		paint.redoStack.add(currentPath);

		// remember its color, then start a new path
		paint.colorCache.put(currentPath, FingerPaint.currentColor);
		currentPath = new Path();
	}
	
	/**
	 * A new stroke empties undoStack, so paths moved there by the undo button can no longer be
	 * restored.
	 */
	private void startStroke(float x, float y) {
		// reset the undo stack
		paint.undoStack.clear();
		paint.updateUndoRedoButtons();

		// start a new path
		currentPath.reset();
		currentPath.moveTo(x, y);
		
		lastX = x;
		lastY = y;
	}
	
	/**
	 * Moves under 4 px on both axes are ignored. Otherwise the curve bends through the last point
	 * to the midpoint: last (10,10) and new (20,14) give control (10,10) and end (15,12).
	 */
	private void moveStroke(float x, float y) {

		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		
		if (dx >= 4 || dy >= 4) {
			// draw the line on the path		
			currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			
			lastX = x;
			lastY = y;
		}
	}
	
	/**
	 * Must be set before the first layout, because onSizeChanged scales this bitmap.
	 */
	public void setSourceBitmap(Bitmap source) {
		sourceBitmap = source;
	}
	
	/**
	 * Draws backgroundBitmap, which never receives strokes, and then redoStack. This is why paths
	 * moved to undoStack disappear from the screen.
	 */
	@Override 
    protected void onDraw(Canvas canvas) {
		// draw the background color
        canvas.drawColor(0xffaaaaaa);

        // draw the starting bitmap
        canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
        
        // draw the previous paths
        for (Path path: (ArrayList<Path>) paint.redoStack) {
			Integer colour = (Integer) paint.colorCache.get(path);
    		paint.paint.setColor((int) colour);        	
            canvas.drawPath(path, paint.paint);
        }
        
        // draw the geometry
        paint.paint.setColor(FingerPaint.currentColor);
        canvas.drawPath(currentPath, paint.paint);
        
        // update the undo/redo button states
        paint.updateUndoRedoButtons();
	}
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// copy the display bitmap, looks wasteful
		// on big tablets, may want to re-think this
		displayBitmap = 
			Bitmap.createScaledBitmap(sourceBitmap, w, h, true);
		// Separate copy from displayBitmap so the unpainted image stays available for onDraw.
		backgroundBitmap = 
				Bitmap.createScaledBitmap(sourceBitmap, w, h, true);
		
		// Finished strokes are baked into displayBitmap through this canvas. A size change
		// rebuilds it from sourceBitmap and drops baked strokes.
		drawCanvas = new Canvas(displayBitmap);
	}

	/**
	 * Returning true keeps MOVE and UP events coming for the gesture. Other actions are ignored.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(x, y);
				invalidate();
				break;
			
			case MotionEvent.ACTION_UP:
				finishStroke();
				invalidate();
				break;
			
			case MotionEvent.ACTION_MOVE:
				moveStroke(x, y);
				// TODO: consider resampling the touch history if skipped events are discovered
				invalidate();
				break;
		}
		
		return true;
	}
}
