/*
 * Lets the user draw over a bitmap passed in the "data" extra. A DrawingView shows the image, and
 * a ColorGradientView reports picked colours back through onColorSelected. That callback updates
 * the shared Paint and tints the pen icon. The options menu changes the same Paint's mask filter
 * or transfer mode. Undo and redo stacks decide which history buttons are visible, and
 * updateUndoRedoButtons must run after they change.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FingerPaint extends BaseActivity implements ColorSelectListener{
	
    public Bitmap image;
    /**
     * Static, so the last picked colour is shared by every instance and survives beyond this
     * activity.
     */
    public static int currentColor;
	DrawingView paintView;
	Paint paint;
	LinearLayout photoLayout, colorPickerLayout;
    private ImageView redoButton, undoButton, saveButton, sendButton, cancelButton, penColorButton;
    /**
     * Raw lists whose sizes alone drive button visibility in updateUndoRedoButtons.
     */
    ArrayList undoStack = new ArrayList(), redoStack = new ArrayList();
    private ColorGradientView colorPicker;
    MediaHelper helper = new MediaHelper(this);
	HashMap colorCache = new HashMap();
	
	private MaskFilter  mEmboss;
	private MaskFilter  mBlur;
	 
	public void updateUndoRedoButtons()
	{
		if(undoStack.size() > 0)
			redoButton.setVisibility(View.VISIBLE);
		else
			redoButton.setVisibility(View.GONE);
		if(redoStack.size() > 0)
			undoButton.setVisibility(View.VISIBLE);
		else
			undoButton.setVisibility(View.GONE);
	}
	
	@Override
	public void onColorSelected(int pixel) 
	{
		currentColor = pixel;
		paint.setColor(pixel);
		 
		// MULTIPLY tints the pen icon's drawable with the chosen colour; invalidate redraws it.
		penColorButton.getDrawable().setColorFilter(pixel, PorterDuff.Mode.MULTIPLY);
		penColorButton.invalidate();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    // The source bitmap is handed to the view before it joins the layout; a missing "data"
	    // extra passes null.
	    paintView = new DrawingView(this, this);
	    image = getIntent().getParcelableExtra("data");
	    paintView.setSourceBitmap(image);
	    setContentView(R.layout.fingerpaint);

	    photoLayout = (LinearLayout) findViewById(R.id.photo);
	    photoLayout.addView(paintView);

	    colorPickerLayout = (LinearLayout) findViewById(R.id.colorPicker);
	    colorPicker = new ColorGradientView(this, this);
	    colorPickerLayout.addView(colorPicker);
	    
	    sendButton = (ImageView) findViewById(R.id.sendButton);
	    saveButton = (ImageView) findViewById(R.id.saveButton);
	    redoButton = (ImageView) findViewById(R.id.redoButton);
	    undoButton = (ImageView) findViewById(R.id.undoButton);
	    penColorButton = (ImageView) findViewById(R.id.penColor);
	    cancelButton = (ImageView) findViewById(R.id.cancelButton);
	    
	    paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setDither(true);
	    paint.setColor(0xFFFF0000);
	    // Red (0xFFFF0000, fully opaque) is the starting pen colour for both the Paint and the
	    // shared field.
	    currentColor = 0xFFFF0000;
	    penColorButton.getDrawable().setColorFilter(currentColor, PorterDuff.Mode.MULTIPLY);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    paint.setStrokeWidth(12);
	    
	    // Light comes from direction {1,1,1}, with ambient 0.4, specular 6 and a blur radius of
	    // 3.5.
	    mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
	    mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
	    
	    undoButton.setOnClickListener(new UndoClickListener(this));
	    redoButton.setOnClickListener(new RedoClickListener(this));
	    penColorButton.setOnClickListener(new NoOpClickListener2(this));
	    cancelButton.setOnClickListener(new ExitClickListener(this));
	    saveButton.setOnClickListener(new SaveImageClickListener(this));
	    
	    // Both stacks start empty, so both history buttons begin hidden.
	    updateUndoRedoButtons();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);

	    // Item ids 1 to 5 are the cases in onOptionsItemSelected.
	    menu.add(0, 1, 0, "Color").setShortcut('3', 'c');
	    menu.add(0, 2, 0, "Emboss").setShortcut('4', 's');
	    menu.add(0, 3, 0, "Blur").setShortcut('5', 'z');
	    menu.add(0, 4, 0, "Erase").setShortcut('5', 'z');
	    menu.add(0, 5, 0, "SrcATop").setShortcut('5', 'z');

	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
	    super.onPrepareOptionsMenu(menu);
	     
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Transfer mode and alpha are reset on every selection, so Erase and SrcATop last only
	    // until the next menu pick. Mask filters are not reset and persist across picks.
	    paint.setXfermode(null);
	    paint.setAlpha(0xFF);

	    switch (item.getItemId()) 
	    {
    		// "Color" only performs the reset above.
    		case 1:
    			break;
    		case 2:
    			// Each selection toggles the filter: picking Emboss twice removes it, and picking
    			// Blur replaces Emboss.
    			if (paint.getMaskFilter() != mEmboss) 
    			{
    				paint.setMaskFilter(mEmboss);
    			} 
    			else 
    			{
    				paint.setMaskFilter(null);
    			}
    			break;
    		case 3:
    			if (paint.getMaskFilter() != mBlur) 
    			{
    				paint.setMaskFilter(mBlur);
    			} 
    			else 
    			{
    				paint.setMaskFilter(null);
    			}
    			break;
    		case 4:
    			// CLEAR makes the stroke erase pixels instead of painting colour.
    			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    			break;
    		case 5:
    			// SRC_ATOP draws only where pixels already exist, here at alpha 0x80 (128 of 255,
    			// about half).
    			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    			paint.setAlpha(0x80);
	    		break;
    		default:
	    		return super.onOptionsItemSelected(item);
	    }
	    return true;
	}
}
