/*
 * Overlays an adjustable crop rectangle on an image and lets the user move or resize it by touch.
 * initCrop sets the allowed bounds, loads and scales the corner handle bitmap, creates the paints,
 * then hides the view. setCropRect clamps a rectangle into those bounds, computes four shading
 * strips around it and shows the view. Touches pick a mode on down, move or resize through
 * setCropRect on move and clear the mode on up, and onDraw picks the border color by mode.
 */
package com.RalsaRio.texteditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

public class CroppedImageView extends ImageView{
	private Rect cropRect;
	private float touchStartX;
	private float touchStartY;
	private int handleSize;
	private double density;
	private Bitmap handleBitmap;
	/**
	 * Set while onDraw runs; handleTouchMove ignores events while it is set, and setCropRect
	 * clears it.
	 */
	private boolean drawing;

	private Paint borderPaint;
	private Paint shadePaint;
	private Paint moveBorderPaint;
	private Paint resizeBorderPaint;
	private Rect[] shadeRects;
	private int cropX;
	private int cropY;
	private int cropWidth;
	private int cropHeight;
	/**
	 * Corner or origin captured at touch down; move deltas are added to it rather than to the live
	 * crop values.
	 */
	private int dragOriginX;
	private int dragOriginY;
	private int boundsTop;
	private int boundsLeft;
	private int boundsWidth;
	private int boundsHeight;
	private boolean cropVisible;
	private int dragMode;

	public CroppedImageView(Context context, AttributeSet attrs) {
		super(context,attrs);
		density =  context.getResources().getDisplayMetrics().density;
		boundsTop = 0;
		boundsLeft = 0;
		boundsWidth = 0;
		boundsHeight= 0;
		cropVisible = false;
		dragMode = 0;
	}	

	// dragMode 2 resizes from the bottom-right handle, 1 moves the whole rectangle
	private void handleTouchDown(float x, float y) {
		// The resize test comes first, so a touch near the corner resizes even though it is also
		// inside the rectangle. A touch outside both leaves dragMode as it was.
		if((Math.abs(cropX+cropWidth - x) < (10.0 * density)) && (Math.abs(cropY+cropHeight - y) < 10.0 * density)) {
			dragMode = 2;
			dragOriginX = cropX+cropWidth;
			dragOriginY = cropY+cropHeight;
		} else if((x > cropX && x < cropX+cropWidth) && (y > cropY && y < cropY+cropHeight)) {
			dragMode = 1;
			dragOriginX = cropX;
			dragOriginY = cropY;
		}
		// The start point is recorded even when no mode was chosen, so onTouchEvent can keep
		// re-running this on moves until the finger enters the rectangle.
		touchStartX = x;
		touchStartY = y;
	}

	private void handleTouchMove(float x, float y) {
		if(drawing) {
			return;
		}
		float dx = x - touchStartX;
		float dy = y- touchStartY;

		// Deltas under 2 px on both axes are ignored.
		if(Math.abs(dx) < 2 && Math.abs(dy) < 2) {
			return;
		}
		if(dragMode == 2) {
			// Width is the dragged corner minus the left edge: crop x 10 and width 50 give origin
			// 60, and dx 15 gives width 65. A corner dragged past the left or top edge gives a
			// non-positive size, which setCropRect rejects.
			setCropRect(cropX, cropY, Math.round(dragOriginX+dx-cropX), Math.round(dragOriginY+dy-cropY));
		} else {
			setCropRect(Math.round(dragOriginX+dx), Math.round(dragOriginY+dy), cropWidth, cropHeight);
		}
		invalidate();
	}

	private void handleTouchUp() {
		if(dragMode != 0) {
			dragMode = 0;
		}		
	}

	public Rect getCropRect() {
		return new Rect(cropX, cropY, cropX+cropWidth, cropY+cropHeight);
	}

	/**
	 * Clamps in order: the position to the top-left bounds, the size to the bound sizes, then
	 * pulls the position back so the far edge fits. With bounds left 10 and width 100, x 100 with
	 * width 50 gives 150 > 110, so x becomes 60.
	 */
	public void setCropRect(int x, int y, int width, int height) {
		if(width <= 0 || height <= 0) {
			return;
		}
		AppLog.logDebug("FFM", "x="+x+", y="+y+", w="+width+", h="+height);
		if(boundsLeft > x) {
			x = boundsLeft;
		}
		if(boundsTop > y) {
			y = boundsTop;
		}
		if(width > boundsWidth) {
			width = boundsWidth;
		}
		if(height > boundsHeight) {
			height = boundsHeight;
		}
		if(x + width > boundsLeft + boundsWidth) {
			x = boundsLeft + boundsWidth - width;
		}
		if(y + height > boundsTop + boundsHeight) {
			y = boundsTop + boundsHeight - height;
		}
		cropX = x;
		cropY = y;
		cropWidth = width;
		cropHeight = height;
		cropRect = new Rect(x, y, x+width, y+height);
		shadeRects = new Rect[4];
		// The strips cover the areas above, left of, right of and below the crop rectangle,
		// measured from 0 rather than from the bounds' left and top.
		shadeRects[0] = new Rect(0, 0, boundsLeft + boundsWidth, y);
		shadeRects[1] = new Rect(0, y, x, y+height);
		shadeRects[2] = new Rect(x+width, y, boundsLeft + boundsWidth, y+height);
		shadeRects[3] = new Rect(0, y+height, boundsLeft + boundsWidth, boundsTop + boundsHeight);
		
		cropVisible = true;
		drawing = false;
		if(getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

	
	public void initCrop(int boundsLeft, int boundsTop, int boundsWidth, int boundsHeight, int handleSize) {
		this.boundsWidth = boundsWidth;
		this.boundsHeight = boundsHeight;
		this.boundsLeft = boundsLeft;
		this.boundsTop = boundsTop;

		// Replaces any earlier handle bitmap with one scaled to handleSize by handleSize.
		handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rotate_btn);
		handleBitmap = Bitmap.createScaledBitmap(handleBitmap, handleSize, handleSize, false);
		this.handleSize = handleSize;
		borderPaint = new Paint();
		borderPaint.setARGB(255, 0, 0, 0); 
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(Color.CYAN);
		borderPaint.setStyle( Paint.Style.STROKE );

		moveBorderPaint = new Paint();
		moveBorderPaint.setARGB(255, 0, 0, 0); 
		moveBorderPaint.setStrokeWidth(2);
		moveBorderPaint.setColor(Color.YELLOW);
		moveBorderPaint.setStyle( Paint.Style.STROKE );

		resizeBorderPaint = new Paint();
		resizeBorderPaint.setARGB(255, 0, 0, 0); 
		resizeBorderPaint.setStrokeWidth(2);
		resizeBorderPaint.setColor(Color.GREEN);
		resizeBorderPaint.setStyle( Paint.Style.STROKE );

		shadePaint = new Paint();
		shadePaint.setColor(Color.BLACK);
		shadePaint.setAlpha(128);

		reset();
	} 
	
	public void reset() {
		cropVisible = false;
		drawing = false;
		cropHeight = 0;
		cropWidth = 0;
		cropY = 0;
		cropX = 0;
		setVisibility(View.GONE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Returns before reading shadeRects, which exist only after setCropRect.
		if(!cropVisible) {
			return;
		}
		drawing = true;		
		for(Rect rect: shadeRects) {
			canvas.drawRect(rect, shadePaint);
		}
		if(dragMode == 1) {
			canvas.drawRect(cropRect, moveBorderPaint);
		} else if (dragMode == 2) {
			canvas.drawRect(cropRect, resizeBorderPaint);
		} else {
			canvas.drawRect(cropRect, borderPaint);
		}
		// Centers the handle on the bottom-right corner.
		canvas.drawBitmap(handleBitmap, cropX+cropWidth - handleSize/2, cropY+cropHeight-handleSize/2, null);
		drawing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while hidden lets touches reach other views.
		if(!cropVisible) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleTouchDown(x,y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragMode != 0) {
				handleTouchMove(x, y);
			} else {
				handleTouchDown(x, y);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			handleTouchUp();
			invalidate();
			break;
		}
		return true;
	}

}
