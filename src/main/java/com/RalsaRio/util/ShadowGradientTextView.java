/*
 * Draws the text twice. The first pass draws with a drop shadow, or with a zero-radius one, and no
 * shader. The second pass draws without a shadow under a horizontal gradient that spans the view's
 * width, so the gradient text lies over its shadow.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class ShadowGradientTextView extends TextView
{
	public boolean shadowEnabled;
	public int gradientStartColor;
	public int gradientEndColor;
	public int shadowColor;
	
	public ShadowGradientTextView(Context context)
	{
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// paint the shadow
		if (shadowEnabled)
		{
			this.getPaint().setShadowLayer(2.5f, 5.0f, 4.0f, this.shadowColor);
		}
		else
		{
			// A zero radius removes the shadow layer, so the first pass draws plain text.
			this.getPaint().setShadowLayer(0.0f, 1.0f, 1.0f, this.shadowColor);
		}
		// The shader from the previous frame's gradient pass is cleared so that the shadow pass
		// draws in the plain text color.
		this.getPaint().setShader(null);
		super.onDraw(canvas);
		this.getPaint().clearShadowLayer();

		// create and set the gradient shader
		LinearGradient gradient = new LinearGradient(0, 0, this.getWidth(), 0, this.gradientStartColor, this.gradientEndColor, Shader.TileMode.CLAMP);
		// Past the left and right edges, the end colors are clamped.
		this.getPaint().setShader(gradient);
		super.onDraw(canvas);
	}
}
