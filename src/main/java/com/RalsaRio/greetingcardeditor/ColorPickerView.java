package com.RalsaRio.greetingcardeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal colour bar. A touch picks the colour under the finger; the touch listener set on the
 * view then reads getColor and getColorPosition.
 */
public class ColorPickerView extends View {
	private static final int[] COLORS = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
			Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.BLACK };
	private final Paint barPaint = new Paint();
	private final Paint markPaint = new Paint();
	private int colorPosition;
	private int color = COLORS[0];

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		markPaint.setColor(Color.YELLOW);
	}

	/** The picked colour. */
	public int getColor() {
		return color;
	}

	/** The picked x position on the bar, in pixels. */
	public int getColorPosition() {
		return colorPosition;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		barPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int width = getWidth();
		if (width <= 0)
			return true;
		colorPosition = Math.max(0, Math.min(width - 1, (int) event.getX()));
		float p = colorPosition * (COLORS.length - 1f) / (width - 1);
		int i = Math.min((int) p, COLORS.length - 2);
		float f = p - i;
		int c0 = COLORS[i], c1 = COLORS[i + 1];
		color = Color.rgb(Math.round(Color.red(c0) + f * (Color.red(c1) - Color.red(c0))),
				Math.round(Color.green(c0) + f * (Color.green(c1) - Color.green(c0))),
				Math.round(Color.blue(c0) + f * (Color.blue(c1) - Color.blue(c0))));
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
		canvas.drawRect(colorPosition - 3, 0, colorPosition + 3, getHeight(), markPaint);
	}
}
