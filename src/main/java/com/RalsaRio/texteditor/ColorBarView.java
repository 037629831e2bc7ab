/*
 * Draws a horizontal color bar and lets the user pick a color by touching it. The constructor
 * builds a left-to-right gradient from a fixed nine-color list and places a yellow outlined
 * indicator. handleTouch maps the touch x to a fraction of the bar, interpolates the color at that
 * fraction, moves the indicator, and on down and move redraws and forwards the event to the
 * listener given at construction. onDraw shifts everything by the padding, so the indicator
 * rectangle is stored with the padding subtracted.
 */
package com.RalsaRio.texteditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

public class ColorBarView extends View {
	private int[] colors;
	private int barWidth;
	private GradientDrawable gradient;
	private double density;
	private int padding;
	private RectF indicatorRect;
	private Rect barRect;
	private Paint strokePaint;
	private View.OnTouchListener touchListener;
	private int selectedColor;
	
	ColorBarView(Context context, View.OnTouchListener listener, int color) {
		super(context);
		density = 1.0;
		barWidth = 260;
		density = context.getResources().getDisplayMetrics().density;
		padding = (int)(6.0 * density);
		
		touchListener = listener;
		colors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.BLACK};
		gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
	    gradient.setShape(GradientDrawable.RECTANGLE);
	    gradient.setGradientRadius((float)(Math.sqrt(2) * 40 * density));
	    this.setFocusable(true);
	    strokePaint = new Paint();
	    strokePaint.setStyle(Paint.Style.STROKE);
	    strokePaint.setColor(Color.YELLOW);
	    strokePaint.setStrokeWidth((int)(2 * density));
	    // The int color argument works as a position on the bar counted in color steps: with
	    // density 2 and color 4 the indicator sits at 2 * 260 * 4 / 8 = 260 px, the middle of the
	    // bar.
	    int indicatorPosition = (int)(density * barWidth * color/(colors.length - 1));
	    barRect = new Rect(0, 0, (int)(barWidth * density), (int)(15 * density));
	    indicatorRect = new RectF((int)(5 * density - padding + indicatorPosition), - padding, (int)(5 * density + 10 * density -padding + indicatorPosition), (int)(26 * density) - padding);
	 	selectedColor = 0;  
	}
	
	/**
	 * Rounds to the nearest integer, so lerp(0, 255, 0.5) is 0 + round(127.5) = 128.
	 */
	private int lerp(int a, int b, float alpha) {
        return a + Math.round(alpha * (b - a));
    }
	
    /**
     * Splits unit across the colors.length - 1 segments and blends one channel at a time. With
     * nine colors, unit 0.3 gives p = 2.4, so i = 2 (blue) with fraction 0.4 toward cyan, and
     * green becomes lerp(0, 255, 0.4) = 102. Values at or beyond 0 and 1 return the end colors,
     * which also keeps colors[i+1] in range.
     */
    private int interpolateColor(int[] colors, float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        float p = unit * (colors.length - 1);
        int i = (int)p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i+1];
        int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
        int r = lerp(Color.red(c0), Color.red(c1), p);
        int g = lerp(Color.green(c0), Color.green(c1), p);
        int b = lerp(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }
       
    /**
     * setCornerRadii takes an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, so each argument is repeated.
     */
    private void applyCornerRadii(GradientDrawable shape, float r0, float r1, float r2, float r3) {
    	shape.setCornerRadii(new float[] { r0, r0, r1, r1, r2, r2, r3, r3 });
    } 
    
    /**
     * Stays 0 until the first touch inside the bar.
     */
    public int getSelectedColor() {
    	return selectedColor;
    }
    
    public boolean handleTouch(MotionEvent event) {
		int[] location = new int[2];
		(this).getLocationInWindow(location);
    	// x is taken relative to the view's position in the window. Touches left of the padding or
    	// past the bar's right end are consumed without changing the selection.
    	float x = event.getX() - location[0];
    	
    	if(x < padding || x > barWidth * density + padding) {
    		return true;
    	}
    	// Divides by the bar width without padding, so x from padding up to width + padding gives
    	// just above 0 to just above 1. Anything at or over 1 picks the last color, black.
    	float f = x/(int)(barWidth * density);
    	selectedColor = interpolateColor(colors, f);  	
		indicatorRect = new RectF((int)(-5 * density - padding + x), - padding, (int)(5 * density -padding + x), (int)(26 * density - padding));

    	// Only down and move redraw and notify the listener; other actions still update the color
    	// and indicator, but these show only at a later redraw.
    	switch(event.getAction()) {    			
		case MotionEvent.ACTION_DOWN:
			invalidate();
			touchListener.onTouch((View) this, event);
			break;
		case MotionEvent.ACTION_MOVE:
			invalidate();
			touchListener.onTouch((View) this, event);
    	}
    	return true;    	
    }

    @Override protected void onDraw(Canvas canvas) {
    	gradient.setBounds(barRect);
    	canvas.save();
        // Shifts the bar right and down by padding; the indicator rect already subtracts padding,
        // so it lines up with the touch x.
        canvas.translate(padding, padding);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        applyCornerRadii(gradient, 7.5f, 7.5f, 7.5f, 7.5f);        	
        gradient.draw(canvas);
        canvas.drawRoundRect(indicatorRect, 0, 0, strokePaint);
        canvas.restore();
    }
    
 }
