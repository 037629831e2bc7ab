/*
 * Builds a horizontal strip of color choices inside the colors layout: a delete icon, a color
 * picker icon, then one rounded swatch for each entry of colors. Clicks go to the three listener
 * objects made with the view, and each result is handed on to the PaletteListener given to
 * setListener. The picker icon opens a ColorPickerDialog with this view as its callback, so a
 * color chosen there comes back through onColorSelected.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.RalsaRio.main.R;

public class ColorPaletteView extends LinearLayout implements ColorPickerCallback
{
	/**
	 * Swatch colors in display order. Each swatch's tag is its index here, and the swatch click
	 * handler reads that index back, so reordering this array changes the color a swatch returns.
	 */
	public static int[] colors = new int[] {
		Color.WHITE,
		Color.RED,
		Color.BLUE,
		0xFF0000FF, //-16776961
		0xFF0000A0, //-16777056
		0xFFADD8E6, //-5383962
		0xFF800080, //-8388480
		0xFFFFFF00, //-256
		0xFFFF00FF, //-65281
		0xFFC0C0C0, //-4144960
		0xFF808080, //-8355712
		0xFF000000, //-16777216
		0xFFFF8040, //-32704
		0xFFA52A2A, //-5952982
		0xFF800000, //-8388608
		0xFF008000, //-16744448
		0xFF808000, //-8355840
	};
	
	PaletteListener listener;
	/**
	 * The delete icon is wired to BackClickListener, so clicking it reaches the listener as
	 * onBackClicked.
	 */
	View.OnClickListener deleteClickListener = new BackClickListener(this);
	View.OnClickListener pickerClickListener = new PickerClickListener(this);
	View.OnClickListener swatchClickListener = new SwatchClickListener(this);
	
	Context context;
	private ImageButton backButton;
	private LinearLayout colorList;
	private ImageView deleteButton;
	private ImageView pickerButton;
	
	public ColorPaletteView (Context c)
	{
		super(c);
		context = c;
		inflate(c, R.layout.colors, this);
		// The framework calls onFinishInflate only for views it inflates from XML, and this view
		// is built in code, so the call is made here to find the children and fill the strip.
		this.onFinishInflate();
	}
	
	private ImageView createIconView(int resource) {
		ImageView icon = new ImageView(context);
		Resources r = getResources();
		// Asks ImageDownloadUtils for the bitmap at a requested 58 by 58, then FIT_XY stretches it
		// over the whole cell.
		Bitmap b = ImageDownloadUtils.decodeSampledBitmapFromResource(r, resource, 58, 58);
		icon.setImageBitmap(b);
		icon.setBackgroundColor(0xff7a7a7a);
		icon.setScaleType(ScaleType.FIT_XY);
		icon.setPadding(3, 3, 3, 3);
		return icon;
	}
	
	private void addSwatches (LinearLayout.LayoutParams params) {
		for (int i = 0; i < ColorPaletteView.colors.length; i++) {
			View swatch = new View(context);
			int c = ColorPaletteView.colors[i];
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(c);
			gd.setCornerRadius(10);
			gd.setStroke(2, Color.WHITE);
			// setBackground only exists from API 16, so older devices use setBackgroundDrawable
			// instead.
			if (Build.VERSION.SDK_INT < 16) {
				swatch.setBackgroundDrawable(gd);
			}
			else {
				swatch.setBackground(gd);
			}
			swatch.setPadding(3, 3, 3, 3);
			swatch.setTag(i);
			swatch.setOnClickListener(swatchClickListener);
			this.colorList.addView(swatch, params);
		}
	}
	
	@Override
	public void onDismissed(ColorPickerDialog dialog) {}
	
	/*
	 * This method is invoked when the user has selected a color from the color picker dialog.
	 * @see com.RalsaRio.util.ColorPickerCallback#onColorSelected(com.RalsaRio.util.ColorPickerDialog, int)
	 */
	@Override
	public void onColorSelected(ColorPickerDialog dialog, int color) {
		if (this.listener != null) {
			this.listener.onColorSelected(this, color);
		}
	}
	
	public void setListener(PaletteListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.backButton = (ImageButton)this.findViewById(R.id.backtomenu);
		this.colorList = (LinearLayout) this.findViewById(R.id.colorlist);
		// All the children share this one params object: 60 by 60 px, weight 1, and 5 px margins
		// on the left and right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60, 1);
		params.setMargins(5, 0, 5, 0);
		
		deleteButton = createIconView(R.drawable.delete_copy);
		deleteButton.setOnClickListener(deleteClickListener);
		this.colorList.addView(deleteButton, params);
		
		pickerButton = createIconView(R.drawable.colorpicker);
		pickerButton.setOnClickListener(pickerClickListener);
		this.colorList.addView(pickerButton, params);
		
		addSwatches (params);
	}
}
