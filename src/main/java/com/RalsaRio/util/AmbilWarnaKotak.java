package com.RalsaRio.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Saturation and value square of the colour picker for one hue: saturation grows to the right,
 * value grows upwards.
 */
public class AmbilWarnaKotak extends View {

	private final Paint paint = new Paint();
	private final float[] color = {1.f, 1.f, 1.f};

	public AmbilWarnaKotak(Context context) {
		super(context);
	}

	public AmbilWarnaKotak(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmbilWarnaKotak(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the hue in degrees, 0 to 360, and redraws the square. */
	public void setHue(float hue) {
		color[0] = hue;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		Shader value = new LinearGradient(0.f, 0.f, 0.f, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(0.f, 0.f, w, 0.f, Color.WHITE, Color.HSVToColor(color), Shader.TileMode.CLAMP);
		paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0.f, 0.f, w, h, paint);
	}
}
