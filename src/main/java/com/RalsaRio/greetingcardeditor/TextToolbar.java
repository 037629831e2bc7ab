/*
 * Builds the text formatting toolbar from the textbuttons layout and routes every button and panel
 * to one shared TextToolbarClickListener. The buttons' selected state drives their look. The four
 * tab buttons (edit text, style, format, layout) and the three alignment buttons each act as an
 * exclusive group, while bold, underline and strikethrough toggle on their own. While a slider or
 * color panel is open the click listener sets every listener to null. onDone, called by the
 * slider, or the panels' back listeners then put the shared listener back.
 */
package com.RalsaRio.greetingcardeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.RalsaRio.main.R;
import com.RalsaRio.util.SliderCallback;

public class TextToolbar extends LinearLayout implements SliderCallback 
{
	
	private static int MODE_NORMAL 		= 1;
	private static int MODE_EXTENDED 	= 2;
	
	private Button colorButton;
	private Button shadowButton;
	private Button reflectionButton;
	private Button opacityButton;
	private Button sizeButton;
	private Button lineSpacingButton;
	private Button rotationButton;

	Button editTextButton;
	Button styleButton;
	Button formatButton;
	Button layoutButton;

	LinearLayout formatPanel;
	LinearLayout stylePanel;
	LinearLayout layoutPanel;
	
	ImageButton alignLeftButton;
	ImageButton alignCenterButton;
	ImageButton alignRightButton;

	ImageButton boldButton;
	ImageButton underlineButton;
	ImageButton strikethroughButton;
	
	Context context;

	TextToolbarListener listener;
	
	public TextToolbar(Context context) 
	{
		super(context);
		this.context = context;

		// Followed by an explicit onFinishInflate call so lookups and wiring happen during
		// construction; toolbarClickListener is already assigned because field initializers run
		// before the constructor body.
		inflate(context,R.layout.textbuttons,this);
		onFinishInflate();
	}
	
	
	/**
	 * Shared listener, put back by setAllClickListeners whenever a sub-panel closes.
	 */
	View.OnClickListener toolbarClickListener = new TextToolbarClickListener(this);
	
	
	/**
	 * Passing null makes taps on every control do nothing, which is how the toolbar is locked
	 * while a panel is open.
	 */
	void setAllClickListeners(android.view.View.OnClickListener listener)
	{	
		colorButton.setOnClickListener(listener);
		shadowButton.setOnClickListener(listener);
		reflectionButton.setOnClickListener(listener);
		opacityButton.setOnClickListener(listener);
		sizeButton.setOnClickListener(listener);
		lineSpacingButton.setOnClickListener(listener);
		rotationButton.setOnClickListener(listener);
		
		editTextButton.setOnClickListener(listener);
		styleButton.setOnClickListener(listener);
		formatButton.setOnClickListener(listener);
		layoutButton.setOnClickListener(listener);
		
		formatPanel.setOnClickListener(listener);
		stylePanel.setOnClickListener(listener);
		layoutPanel.setOnClickListener(listener);
		
		alignLeftButton.setOnClickListener(listener);
		alignCenterButton.setOnClickListener(listener);
		alignRightButton.setOnClickListener(listener);
		
		boldButton.setOnClickListener(listener);
		underlineButton.setOnClickListener(listener);
		strikethroughButton.setOnClickListener(listener);
	}
	

	
	
	/**
	 * Flips the selected state, which the style methods and the click listener read afterwards.
	 */
	void toggleButton(Button button)
	{
		if (button.isSelected())
		{
			button.setSelected(false);
		}
		else
		{
			button.setSelected(true);
		}
	}
	
	void toggleImageButton(ImageButton button)
	{
		if (button.isSelected())
		{
			button.setSelected(false);
		}
		else
		{
			button.setSelected(true);
		}
	}
	
	private void updateStyleColors()
	{
		styleButton(layoutButton);
		styleButton(formatButton);
		styleButton(styleButton);
		styleButton(editTextButton);
	}
	
	
	/**
	 * Selected buttons get a green tint and one fixed background color; unselected ones get
	 * another fixed color and a tint with alpha 0.
	 */
	void styleButton(Button button)
	{
		if (button.isSelected())			
		{
			button.getBackground().setColorFilter(Color.argb(150, 0, 128, 0), PorterDuff.Mode.MULTIPLY);
			button.setBackgroundColor(0xFF008000);
		}
		else
		{
			button.setBackgroundColor(0xFF808080);
			button.getBackground().setColorFilter(Color.argb(0, 0, 128, 0), PorterDuff.Mode.MULTIPLY);
		}
	}
	

	/**
	 * On image buttons the tint applies to the icon, and the alpha 0 tint leaves the icon as
	 * drawn.
	 */
	void styleImageButton(ImageButton button)
	{
		if (button.isSelected())			
		{
			button.setColorFilter(Color.argb(150,0,128,0));
			button.setBackgroundColor(0xFF008000);
		}
		else
		{
			button.setBackgroundColor(0xFF808080);
			button.setColorFilter(Color.argb(0,0,128,0));
		}
	}

	/**
	 * Clears the other tab buttons and restyles all four. Choosing edit text also marks the style
	 * button selected and clears edit text itself. The last branch serves layoutButton and any
	 * other button.
	 */
	void selectStyleButton(Button button)
	{
		if (button == editTextButton)
		{			
			styleButton.setSelected(true);
			editTextButton.setSelected(false);
			layoutButton.setSelected(false);
			formatButton.setSelected(false);
			updateStyleColors();
		}
		else if (button == styleButton)
		{
			formatButton.setSelected(false);
			editTextButton.setSelected(false);
			layoutButton.setSelected(false);
			updateStyleColors();
		}
		else if (button == formatButton)
		{
			styleButton.setSelected(false);
			editTextButton.setSelected(false);
			layoutButton.setSelected(false);
			updateStyleColors();
		}
		else
		{
			styleButton.setSelected(false);
			editTextButton.setSelected(false);
			formatButton.setSelected(false);
			
			updateStyleColors();
		}
	}

	
	/**
	 * The caller has already toggled and styled the chosen button; only the other two are cleared
	 * and restyled here, so at most one alignment stays selected.
	 */
	void selectAlignButton(ImageButton button)
	{
		if (button == alignLeftButton)
		{
			alignCenterButton.setSelected(false);
			alignRightButton.setSelected(false);
			
			styleImageButton(alignCenterButton);
			styleImageButton(alignRightButton);
		}
		else if (button == alignCenterButton)
		{
			alignLeftButton.setSelected(false);
			alignRightButton.setSelected(false);

			styleImageButton(alignLeftButton);
			styleImageButton(alignRightButton);
		}
		else
		{						
			alignLeftButton.setSelected(false);
			alignCenterButton.setSelected(false);
			
			styleImageButton(alignLeftButton);
			styleImageButton(alignCenterButton);
		}
	}
	
	
	/**
	 * Slider finished: puts back the shared listener removed when the slider opened.
	 */
	@Override
	public void onDone() 
	{
		setAllClickListeners(toolbarClickListener);
	}
	
	
	public void setListener(TextToolbarListener newListener)
	{
		listener = newListener;
	}

	
	@Override 
	protected void onFinishInflate()
	{	
		super.onFinishInflate();
		
		colorButton 			= (Button)findViewById(R.id.buttoncolor);
		shadowButton 			= (Button)findViewById(R.id.buttonshadow);
		reflectionButton 		= (Button)findViewById(R.id.buttonreflection);
		opacityButton 			= (Button)findViewById(R.id.buttonopacity);
		sizeButton 				= (Button)findViewById(R.id.buttonsize);
		lineSpacingButton 		= (Button)findViewById(R.id.buttonlinespacing);
		rotationButton 			= (Button)findViewById(R.id.buttonrotation);
		

		editTextButton 			= (Button)findViewById(R.id.buttonedittext);
		styleButton 			= (Button)findViewById(R.id.buttonstyle);		
		formatButton 			= (Button)findViewById(R.id.buttonformat);
		layoutButton 			= (Button)findViewById(R.id.buttonlayout);
			
		formatPanel 			= (LinearLayout)findViewById(R.id.linearformat);
		stylePanel 				= (LinearLayout)findViewById(R.id.linearstyle);
		layoutPanel 			= (LinearLayout)findViewById(R.id.linearlayout);
		
		alignLeftButton 		= (ImageButton)findViewById(R.id.buttonleft);
		alignCenterButton 		= (ImageButton)findViewById(R.id.buttoncenter);
		alignRightButton 		= (ImageButton)findViewById(R.id.buttonreright);
		
		boldButton 				= (ImageButton)findViewById(R.id.buttonbold);
		underlineButton 		= (ImageButton)findViewById(R.id.buttonunderline);
		strikethroughButton		= (ImageButton)findViewById(R.id.buttonstrikethrough);
		
		
		// Start-up state: edit text is toggled on, then passed to selectStyleButton, and only the
		// style panel is visible.
		setAllClickListeners(toolbarClickListener);
						
		toggleButton(editTextButton);
		styleButton(editTextButton);
		if (editTextButton.isSelected())
		{
			selectStyleButton(editTextButton);
		}

		formatPanel.setVisibility(View.GONE);		
		stylePanel.setVisibility(View.VISIBLE);
		layoutPanel.setVisibility(View.GONE);
	}
}
