/*
 * Handles every control of TextToolbar by view id. Color, shadow and the four slider buttons build
 * a panel, add it as content of the toolbar's parent ViewContainer and show it. They then lock the
 * toolbar by clearing its listeners until the panel's back button or the slider's onDone restores
 * them. Tab buttons switch which of the style, format and layout panels shows. Alignment and
 * text-style buttons flip their selection and pass the new state to the toolbar's
 * TextToolbarListener. The parent must be a ViewContainer and the context the main activity, since
 * both are cast unchecked.
 */
package com.RalsaRio.greetingcardeditor;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.RalsaRio.main.R;
import com.RalsaRio.util.ColorPaletteView;
import com.RalsaRio.util.ImageDownloadUtils;
import com.RalsaRio.util.SliderView;
import com.RalsaRio.util.ViewContainer;

class TextToolbarClickListener implements View.OnClickListener 
{
	final TextToolbar toolbar;
	
	TextToolbarClickListener(TextToolbar toolbar)
	{
		this.toolbar = toolbar;
	}
	
	@Override
	public void onClick(View v) 
	{
		ViewContainer container = (ViewContainer)toolbar.getParent();	
		GreetingCradEditMainActivity mainActivity = (GreetingCradEditMainActivity)toolbar.context;
		
		switch (v.getId())
		{		
		// The main activity receives the chosen colors as the palette's ColorSelectedListener; the
		// back button in the palette's layout closes it and unlocks the toolbar.
		case R.id.buttoncolor:
			//add color palette
			ColorPalette palette = new ColorPalette(mainActivity);
			palette.setListener(mainActivity);			
			container.addView(palette);
			container.content = palette;
			container.setContentVisible(true);
			toolbar.setAllClickListeners(null);
			
			ImageButton backButton = (ImageButton)palette.findViewById(R.id.backtomenu);
			backButton.setOnClickListener(new ColorPanelBackListener(this));
			break;
		// Same pattern with ColorPaletteView and its own back listener.
		case R.id.buttonshadow:
			ColorPaletteView palette_temp = new ColorPaletteView(mainActivity);
			palette_temp.setListener(mainActivity);
			container.addView(palette_temp);
			container.content = palette_temp;
			container.setContentVisible(true);
			toolbar.setAllClickListeners(null);
			
			ImageButton backButton_temp = (ImageButton)palette_temp.findViewById(R.id.backtomenu);
			backButton_temp.setOnClickListener(new ShadowPanelBackListener(this));
			break;		
		// Reflection toggles at once, with no panel.
		case R.id.buttonreflection:
			mainActivity.toggleReflection();
			break;			
		case R.id.buttonopacity:		
			{
				// The opacity slider starts at the background color's alpha, matching its 0 to 255
				// range.
				int opacity = Color.alpha(mainActivity.textState.backgroundColor);			
		        SliderView opacityView = new SliderView(toolbar.context,ImageDownloadUtils.styleTwo);
		        // Sliders report to the toolbar, whose onDone restores the listeners.
		        opacityView.setListener(toolbar);
		        opacityView.setRange(0,255);
		        opacityView.setTitle("Select opacity");
		        opacityView.setValue(opacity);		        
		        container.addView(opacityView);
				container.content = opacityView;			
				container.setContentVisible(true);
				toolbar.setAllClickListeners(null);
			}
			break;
		case R.id.buttonsize:
			{
				SliderView sizeView = new SliderView(toolbar.context,ImageDownloadUtils.styleOne);
				// offsetX serves as the font size, edited over 12 to 60.
				int fontSize = mainActivity.textState.offsetX;
				sizeView.setListener(toolbar);
				sizeView.setRange(12,60);
				sizeView.setTitle("Select font size");		
				sizeView.setValue(fontSize);
				container.addView(sizeView);
				container.content = sizeView;			
				container.setContentVisible(true);
				toolbar.setAllClickListeners(null);
			}				
			break;
		case R.id.buttonlinespacing:
			{
				// offsetY serves as the line spacing, edited over 0 to 60.
				int lineSpacing = mainActivity.textState.offsetY;
				SliderView lineSpacingView = new SliderView(toolbar.context,ImageDownloadUtils.styleFour);
				lineSpacingView.setListener(toolbar);
				lineSpacingView.setRange(0,60);
				lineSpacingView.setTitle("Select line spacing");		
				lineSpacingView.setValue(lineSpacing);
				container.addView(lineSpacingView);
				container.content = lineSpacingView;			
				container.setContentVisible(true);
				toolbar.setAllClickListeners(null);
			}
			break;
		case R.id.buttonrotation:
			{
				// Rotation is a double truncated to whole degrees; a value over 360 is lowered
				// once so the slider gets 0 to 360, e.g. 370 shows as 10.
				int rotation = (int)mainActivity.textState.rotation;
				SliderView rotationView = new SliderView(toolbar.context,ImageDownloadUtils.styleThree);
				rotationView.setListener(toolbar);
				rotationView.setRange(0,360);
				rotationView.setTitle("Select rotation angle");
				rotationView.setValue((rotation > 360)?rotation-360:rotation);
				container.addView(rotationView);
				container.content = rotationView; 
				container.setContentVisible(true);
				toolbar.setAllClickListeners(null);
			}					
			break;	
		// Tab buttons toggle and restyle, clear the others only when the tap selected them, then
		// show the matching panel. The edit text tab shows the style panel and also tells the
		// listener to start editing.
		case R.id.buttonedittext:			
			toolbar.toggleButton(toolbar.editTextButton);
			toolbar.styleButton(toolbar.editTextButton);
			
	    	if(toolbar.editTextButton.isSelected())
	    	{	    	
	    		toolbar.selectStyleButton(toolbar.editTextButton);
	    	}
	    	
			toolbar.formatPanel.setVisibility(View.GONE);
			toolbar.stylePanel.setVisibility(View.VISIBLE);
			toolbar.layoutPanel.setVisibility(View.GONE);
						
			toolbar.listener.onEditText();
			break;
		// The style tab shows the same panel as edit text but does not notify the listener.
		case R.id.buttonstyle:			
			toolbar.toggleButton(toolbar.styleButton);
			toolbar.styleButton(toolbar.styleButton);

			if(toolbar.styleButton.isSelected())
	    	{	    	
	    		toolbar.selectStyleButton(toolbar.styleButton);
	    	}
			
			toolbar.formatPanel.setVisibility(View.GONE);
			toolbar.stylePanel.setVisibility(View.VISIBLE);
			toolbar.layoutPanel.setVisibility(View.GONE);
			break;
		case R.id.buttonformat:			
			toolbar.toggleButton(toolbar.formatButton);
			toolbar.styleButton(toolbar.formatButton);
			
			if(toolbar.formatButton.isSelected())
	    	{	    	
	    		toolbar.selectStyleButton(toolbar.formatButton);
	    	}
			
			toolbar.stylePanel.setVisibility(View.GONE);
			toolbar.formatPanel.setVisibility(View.VISIBLE);
			toolbar.layoutPanel.setVisibility(View.GONE);			
			break;
		case R.id.buttonlayout:
			toolbar.toggleButton(toolbar.layoutButton);
			toolbar.styleButton(toolbar.layoutButton);
			
			if(toolbar.layoutButton.isSelected())
	    	{	    	
	    		toolbar.selectStyleButton(toolbar.layoutButton);
	    	}
			
			toolbar.layoutPanel.setVisibility(View.VISIBLE);
			toolbar.formatPanel.setVisibility(View.GONE);
			toolbar.stylePanel.setVisibility(View.GONE);
			break;		
		// A tap on the selected alignment clears it and reports false. A tap on another selects
		// it, clears the rest and reports true.
		case R.id.buttonleft:			
			toolbar.toggleImageButton(toolbar.alignLeftButton);
			toolbar.styleImageButton(toolbar.alignLeftButton);
			
			if(toolbar.alignLeftButton.isSelected())
	    	{	    	
	    		toolbar.selectAlignButton(toolbar.alignLeftButton);
	    	}
			
			toolbar.listener.onAlignLeft(toolbar.alignLeftButton.isSelected());
			break;		
		case R.id.buttoncenter:			
			toolbar.toggleImageButton(toolbar.alignCenterButton);
			toolbar.styleImageButton(toolbar.alignCenterButton);
			
			if(toolbar.alignCenterButton.isSelected())
	    	{	    	
	    		toolbar.selectAlignButton(toolbar.alignCenterButton);
	    	}
			
			toolbar.listener.onAlignCenter(toolbar.alignCenterButton.isSelected());
			break;		
		case R.id.buttonreright:			
			toolbar.toggleImageButton(toolbar.alignRightButton);
			toolbar.styleImageButton(toolbar.alignRightButton);
			
			if(toolbar.alignRightButton.isSelected())
	    	{	    	
	    		toolbar.selectAlignButton(toolbar.alignRightButton);
	    	}
			
			toolbar.listener.onAlignRight(toolbar.alignRightButton.isSelected());
			break;		
		// Bold, underline and strikethrough are independent toggles, each reporting its new state.
		case R.id.buttonbold:			
			toolbar.toggleImageButton(toolbar.boldButton);
			toolbar.styleImageButton(toolbar.boldButton);
			toolbar.listener.onBoldChanged(toolbar.boldButton.isSelected());
			break;		
		case R.id.buttonunderline:			
			toolbar.toggleImageButton(toolbar.underlineButton);
			toolbar.styleImageButton(toolbar.underlineButton);
			toolbar.listener.onUnderlineChanged(toolbar.underlineButton.isSelected());
			break;		
		case R.id.buttonstrikethrough:			
			toolbar.toggleImageButton(toolbar.strikethroughButton);
			toolbar.styleImageButton(toolbar.strikethroughButton);
			toolbar.listener.onStrikethroughChanged(toolbar.strikethroughButton.isSelected());
			break;		
		// Other ids, including taps on the three panels, do nothing.
		default:
			break;
		}
	}
};
