/*
 * Shows one flirt of the list in a popup centred on the screen, with buttons to select or cancel
 * it. showFlirt records the row position and text. SelectClickListener later passes that position
 * to the list's selectFlirt and dismisses only when it returns true, while the cancel button just
 * dismisses.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.RalsaRio.quickaction.BasePopup;
import com.RalsaRio.quickaction.DismissListener;

/**
 * Popup window showing a single flirt with select and cancel buttons.
 * 
 */
public class FlirtPopup extends BasePopup {	

	private final View popupView;
	private final Context context;
	
	private final LayoutInflater inflater;
	
	TextView flirtText;
	Button selectButton;
	Button cancelButton;	
	
	String currentFlirt;
	
	int position;
	
	final FlirtList list;
		
	/**
	 * Creates the flirt popup
	 * 
	 * @param anchor  Anchor view
	 */
	public FlirtPopup(FlirtList parentList, View anchor) {
		super(anchor);		
		
		list = parentList;
		
		context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		popupView = (ViewGroup) inflater.inflate(R.layout.flirt_popup, null);
		
		setContentView(popupView);
		
		flirtText = (TextView)popupView.findViewById(R.id.itemText);
		selectButton = (Button)popupView.findViewById(R.id.selectFlirtButton);
		cancelButton = (Button)popupView.findViewById(R.id.cancelFlirtButton);

		selectButton.setOnClickListener(selectClickListener);		
		cancelButton.setOnClickListener(cancelClickListener);
		
		setOnDismissListener(dismissListener);
	}	
		
	/**
	 * These field initializers run after super(anchor) and before the constructor body, so the
	 * listeners exist when the buttons are wired.
	 */
	View.OnClickListener selectClickListener = new SelectClickListener(this);			
	View.OnClickListener cancelClickListener = new CancelPopupClickListener(this);
		
	DismissListener dismissListener = new PopupDismissListener2(this);	
	
	
	/**
	 * Show flirt at specified position
	 * 
	 * @param index
	 */
	public void showFlirt(int index) {
		prepareWindow();
		// index must be a valid position in list.flirts, and it is kept so the select button can
		// report it.
		position = index;
		
		currentFlirt = (String)list.flirts.get(position);
				
		int[] location = new int[2];		

		anchor.getLocationOnScreen(location);

		// anchorRect only decides which side's animation is used below.
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		
		ViewGroup.LayoutParams   widthParams = 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										   ViewGroup.LayoutParams.WRAP_CONTENT);		
		popupView.setLayoutParams(widthParams);
		
		/**
		 * we need to calculate the content size; measure it
		 */       
		popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
						  ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = popupView.getMeasuredHeight();
		
		int rootWidth = popupView.getMeasuredWidth();

		// Centring relies on the screen size that ImageLoader has stored in its static fields.
		int screenWidth        = ImageLoader.screenWidth;
		int screenHeight       = ImageLoader.screenHeight;

		// Centres the popup: a 720-pixel-wide screen and a 400-pixel-wide popup give xPos 160, and
		// yPos is worked out the same way from the heights.
		int xPos = (screenWidth - rootWidth) / 2;
		
		int yPos = (screenHeight - rootHeight) / 2;
											
		// pick the animation by the anchor's side of the screen
		if (anchorRect.left < screenWidth / 2)
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
		else
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);		
		
		// NO_GRAVITY makes xPos and yPos offsets from the top-left of the screen.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

		// The text is set after the window is shown, and a null entry leaves the previous flirt's
		// text in the reused view.
		if (null != currentFlirt) {
			this.flirtText.setText(currentFlirt);
		}	
	}
}
