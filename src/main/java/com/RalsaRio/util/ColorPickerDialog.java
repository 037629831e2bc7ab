/*
 * Shows an AlertDialog for picking a color and keeps the current choice as hue, saturation and
 * value in one hsv array. The constructor loads the start color into that array and finds the hue
 * strip, the square, the two markers and the old and new previews in the inflated layout. It then
 * hands this dialog to the touch, button, cancel and layout listeners. Those listeners can change
 * hsv through the package setters and read the result with getColor. The two position methods move
 * the markers to match hsv, using measured sizes that exist only after layout.
 */
package com.RalsaRio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.RalsaRio.main.R;

public class ColorPickerDialog
{
	
	/**
	 * Current color: hue in degrees from 0 to 360, then saturation and value from 0 to 1, the
	 * layout that Color.colorToHSV fills and Color.HSVToColor reads.
	 */
	final float[] hsv = new float[3];
	
	final ColorPickerCallback listener;

	final View hueView;
	final AmbilWarnaKotak satBriView;

	final ImageView cursor;
	final View oldColorView;
	final View newColorView;
	final ImageView targetView;

	final ViewGroup container;
	final AlertDialog dialog;
	
	public ColorPickerDialog(Context context, int color, ColorPickerCallback listener)
	{
		this.listener = listener;
		Color.colorToHSV(color, hsv);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ambilwarna_dialog, null);
		hueView = view.findViewById(R.id.ambilwarna_viewHue);
		satBriView = (AmbilWarnaKotak)view.findViewById(R.id.ambilwarna_viewSatBri);
		cursor = (ImageView)view.findViewById(R.id.ambilwarna_cursor);
		oldColorView = view.findViewById(R.id.ambilwarna_warnaLama);
		newColorView = view.findViewById(R.id.ambilwarna_warnaBaru);
		targetView = (ImageView)view.findViewById(R.id.ambilwarna_target);
		container = (ViewGroup)view.findViewById(R.id.ambilwarna_viewContainer);

		satBriView.setHue(getHue());
		oldColorView.setBackgroundColor(color);
		newColorView.setBackgroundColor(color);

		hueView.setOnTouchListener(new HueTouchListener(this));
		satBriView.setOnTouchListener(new SatValTouchListener(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setPositiveButton(android.R.string.ok, new ApplyListener(this))
		.setNegativeButton(android.R.string.cancel, new ConfirmListener(this))
		.setOnCancelListener(new CancelListener(this));

		dialog = builder.create();
		dialog.setView(view ,0, 0, 0, 0);

		view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, view));
	}

	/**
	 * The setters change only hsv; callers must move the markers and previews themselves.
	 */
	final void setHue(float hue)
	{
		hsv[0] = hue;
	}

	final void setSaturation(float sat)
	{
		hsv[1] = sat;
	}

	final void setValue(float value)
	{
		hsv[2] = value;
	}

	final int getColor()
	{
		return Color.HSVToColor(hsv);
	}

	final float getHue()
	{
		return hsv[0];
	}

	private float getSaturation()
	{
		return hsv[1];
	}

	private float getValue()
	{
		return hsv[2];
	}

	protected void positionHueCursor()
	{
		// Hue rises from bottom to top. On a 360 px strip, hue 90 gives y = 360 - 90 = 270 px from
		// the top.
		float y = hueView.getMeasuredHeight() - (getHue() * hueView.getMeasuredHeight() / 360.f);
		// Hue 0 would land on the bottom edge, so it is moved to the top, where hue 360 lands too.
		if (y == hueView.getMeasuredHeight()) y = 0.f;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cursor.getLayoutParams();
		layoutParams.leftMargin = (int)(hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int)(y + hueView.getTop() - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());
		cursor.setLayoutParams(layoutParams);
	}

	protected void positionSatBriTarget()
	{
		// Saturation grows to the right and value grows upward. On a 200 px square, saturation 0.5
		// and value 1 give x = 100 and y = 0.
		float x = getSaturation() * satBriView.getMeasuredWidth();
		float y = (1.f - getValue()) * satBriView.getMeasuredHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)targetView.getLayoutParams();
		layoutParams.leftMargin = (int)(x + satBriView.getLeft() - Math.floor(targetView.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int)(satBriView.getTop() + y - Math.floor(targetView.getMeasuredHeight() / 2) - container.getPaddingTop());
		targetView.setLayoutParams(layoutParams);
	}

	public void show()
	{
		dialog.show();
	}
}
