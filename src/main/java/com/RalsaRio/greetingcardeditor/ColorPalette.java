/*
 * Builds a horizontal color chooser: it inflates the colors layout into itself, then fills the
 * color list with a picker button followed by one gradient swatch per entry of
 * ImageDownloadUtils.colorPalette. A swatch tap goes through SwatchClickListener and reports that
 * entry's start and end colors. The picker button opens a ColorPickerDialog whose choice returns
 * through onColorSelected and is reported as one color twice. Both paths report to the
 * ColorSelectedListener given to setListener, and report nothing while it is null.
 */
package com.RalsaRio.greetingcardeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.RalsaRio.main.R;
import com.RalsaRio.util.ColorPickerCallback;
import com.RalsaRio.util.ColorPickerDialog;
import com.RalsaRio.util.ImageDownloadUtils;

public class ColorPalette extends LinearLayout implements ColorPickerCallback 
{
	private ImageView pickerButton;
	private ImageButton backButton;
	private LinearLayout colorList;
	
	ColorSelectedListener listener;
	Context				context;
	
	public ColorPalette(Context context) 
	{
		super(context);
		this.context = context;
		inflate(context,R.layout.colors,this);	
		// Called directly so the child lookups and swatches exist as soon as the view is
		// constructed; the listener fields are already assigned, because field initializers run
		// before this constructor body.
		onFinishInflate();
	}

	private ImageView createSwatchView(int resid)
	{
		 ImageView swatch = new ImageView(context);	
		 Bitmap image;
		 
		 // Decodes the image sampled for about 58 by 58 pixels; the 3 px padding leaves the
		 // background visible as a frame.
		 image = ImageDownloadUtils.decodeSampledBitmapFromResource(getResources(),resid, 58, 58);
		 swatch.setImageBitmap(image);
		 swatch.setBackgroundColor(0xFF7A7A7A);		 
		 swatch.setScaleType(ImageView.ScaleType.FIT_XY);		 
		 swatch.setPadding(3,3,3,3);
		 
		 return swatch;
	}
	
	
	private void addSwatches(LinearLayout.LayoutParams lp)
	{
		// Each swatch's tag is its index into both color arrays, so colorPaletteAlt needs at least
		// as many entries as colorPalette.
		for (int i = 0; i < ImageDownloadUtils.colorPalette.length; ++i)
		{
			View swatch = new View(context);
					
		    int colors[] = { ImageDownloadUtils.colorPalette[i], ImageDownloadUtils.colorPaletteAlt[i] };
		    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
		    
		    drawable.setShape(GradientDrawable.RECTANGLE);
		    drawable.setCornerRadius(10F);
		    drawable.setStroke(2,Color.WHITE);
		    
		    // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
		    // setBackgroundDrawable.
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
		    {
		    	swatch.setBackgroundDrawable(drawable);
		    } 
		    else 
		    {
		    	swatch.setBackground(drawable);
		    }					

			swatch.setPadding(3,3,3,3);
			swatch.setTag(i);
					
			swatch.setOnClickListener(swatchClickListener);
			colorList.addView(swatch,lp);
		}
	}
	
	
	public void setListener(ColorSelectedListener newListener)
	{
		listener = newListener;
	}
	
	
	OnClickListener pickerClickListener = new ColorPickerClickListener(this);

	
	
	OnClickListener swatchClickListener = new SwatchClickListener(this);
	
	
	@Override
	public void onDismissed(ColorPickerDialog colorPickerDialog) 
	{
		
	}


	@Override
	public void onColorSelected(ColorPickerDialog colorPickerDialog,int color) 
	{
		if (listener != null)
		{
			// A picked color is sent as both start and end, so receivers get the same two-color
			// form as from a swatch.
			listener.onColorSelected(this, color, color);
		}
	}

	
	@Override 
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		backButton = (ImageButton)findViewById(R.id.backtomenu);
		colorList = (LinearLayout)findViewById(R.id.colorlist);

		// All entries share one layout: 60 by 60 with weight 1 and 5 px side margins, so leftover
		// row width is split equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60,60,1.0F);
		lp.setMargins(5,0,5,0);
		
		// add color picker swatch
		pickerButton = createSwatchView(R.drawable.colorpicker);
		pickerButton.setOnClickListener(pickerClickListener);
		colorList.addView(pickerButton,lp);
		
		// add the pre-defined colors
		addSwatches(lp);
	} 
}
