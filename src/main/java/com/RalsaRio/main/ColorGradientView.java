/*
 * Draws a vertical gradient strip from fixed color stops and turns drags on it into colors. onDraw
 * paints the strip shifted by 10 pixels. onTouchEvent converts each move or release y into a
 * fraction down the strip. colorAt interpolates the stops at that fraction, and the result goes to
 * the ColorSelectListener.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

public class ColorGradientView extends View {

	private final int[] gradientColors;
	private GradientDrawable gradient;
	private ColorSelectListener listener;
	private Rect bounds;

	ColorGradientView(final Context c, ColorSelectListener l) {

		super(c);

		listener = l;

		gradientColors = new int[] { -65536, -65281, -16776961, -16711681,
				-16711936, -256, -65536, -1, -16777216 };

		gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
		gradient.setShape(GradientDrawable.RECTANGLE);

		gradient.setGradientRadius((float) (60 * Math.sqrt(2)));
		setFocusable(true);
		
		// Density is cast to int before multiplying, so with a density of 1.5 the cast gives 1 and
		// the strip spans 3 to 29 across and 5 to 220 down.
		int left = 3 * (int)ImageLoader.density;
		int top = 5 * (int)ImageLoader.density;
		int right = 29 * (int)ImageLoader.density;
		int bottom = 220 * (int)ImageLoader.density;
		bounds = new Rect(left,top,right,bottom);
	}

	private int lerp(int a, int b, float t) {

		return Math.round((b - a) * t) + a;
	}

	private int colorAt(int[] colors, float p) {

		if (p <= 0) {
			return colors[0];
		} else if (p >= 1) {
			return colors[colors.length - 1];
		}

		// The fraction is spread over the stop intervals. With nine stops and p = 0.3, rp is 2.4,
		// so the color lies 40 percent of the way from stop 2 to stop 3, with each channel blended
		// by lerp.
		float rp = (colors.length - 1) * p;
		int ip = (int) rp;
		float fp = rp - ip;
		int c0 = colors[ip];
		int c1 = colors[ip + 1];

		int a = lerp(Color.alpha(c0), Color.alpha(c1), fp);
		int r = lerp(Color.red(c0), Color.red(c1), fp);
		int g = lerp(Color.green(c0), Color.green(c1), fp);
		int b = lerp(Color.blue(c0), Color.blue(c1), fp);

		return Color.argb(a, r, g, b);
	}

	static void applyCorners(GradientDrawable g, float tl, float tr, float bl,
			float br) {
		g.setCornerRadii(new float[] { tl, tl, tr, tr, bl, bl, br, br });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		gradient.setBounds(bounds);
		canvas.save();
		canvas.translate(10, 10);

		gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		applyCorners(gradient, 5, 5, 0, 0);
		gradient.draw(canvas);

		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		float y = e.getY();
		
		// Returning true keeps MOVE and UP events coming; y beyond the bottom of the drawn strip
		// clamps to the last stop.
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Subtracting 10 undoes the translate in onDraw, and subtracting bounds.top removes
			// the strip's inset, giving the fraction down the drawn strip.
			int cm = colorAt(gradientColors, (y - 10 - bounds.top) / bounds.height());
			listener.onColorSelected(cm);
			break;
		case MotionEvent.ACTION_UP:
			int co = colorAt(gradientColors, (y - 10 - bounds.top) / bounds.height());
			listener.onColorSelected(co);
			break;
		}
		return true;
	}
}
