/*
 * Popup for image settings anchored to a view: three radio options pick the cache mode, one button
 * clears the image cache and another clears search history. The constructor inflates the layout,
 * wires each control to one of three listener objects that point back to this popup, and checks
 * the option matching ffmList.imageCacheMode. show() measures the content and places the window
 * near the bottom of the screen; each listener dismisses the popup once its work is done.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.RalsaRio.quickaction.BasePopup;

public class ImageCacheSettingsView extends BasePopup {
	private RadioButton firstOption;
	/**
	 * Compared by identity in CacheSizeClickListener to pick the mode.
	 */
	RadioButton secondOption;
	RadioButton thirdOption;
	Button clearButton;
	Button historyButton;
	
	private final LayoutInflater inflater;
	private final View popupView;
	final ffmList list;
	final Context context;
	
	/**
	 * These listeners are built during field initialisation, before the constructor body assigns
	 * list and context; that works only because they read those fields when clicked, not when
	 * created.
	 */
	OnClickListener radioListener = new CacheSizeClickListener(this);
	OnClickListener clearHistoryListener = new SearchHistoryClearListener(this);
	OnClickListener clearCacheListener = new ImageCacheClearListener(this);
	
	public ImageCacheSettingsView(ffmList list, View anchor) {
		super(anchor);
		this.list = list;
		this.context = anchor.getContext();
		
		inflater = (LayoutInflater) anchor.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		popupView = (ViewGroup) inflater.inflate(R.layout.imagecache_setting, null);
		setContentView(popupView);
		firstOption = (RadioButton) popupView.findViewById(R.id.option1);
		secondOption = (RadioButton) popupView.findViewById(R.id.option2);
		thirdOption = (RadioButton) popupView.findViewById(R.id.option3);

		clearButton = (Button) popupView.findViewById(R.id.clearButton);
		historyButton = (Button) popupView.findViewById(R.id.historyButton);
		clearButton.setOnClickListener(clearCacheListener);
		historyButton.setOnClickListener(clearHistoryListener);
		
		RadioButton[] sizeOptions = new RadioButton[3];
		sizeOptions[0] = firstOption;
		sizeOptions[1] = secondOption;
		sizeOptions[2] = thirdOption;
		
		// Checks the option whose index equals ffmList.imageCacheMode (0 to 2). Any other value
		// leaves all three unchecked.
		for (int i=0; i<sizeOptions.length; i++) {
			sizeOptions[i].setOnClickListener(radioListener);
			if (i == ffmList.imageCacheMode) {
				sizeOptions[i].setChecked(true);
			} else {
				sizeOptions[i].setChecked(false);
			}
		}
	}

	/**
	 * Show popup window
	 */
	public void show() {
		prepareWindow();
		
		int xPos, yPos;

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = popupView.getMeasuredHeight();

		int rootWidth = popupView.getMeasuredWidth();
		float density = context.getResources().getDisplayMetrics().density;
		// Example: a 480-pixel-wide screen and a 300-pixel-wide popup give a margin, and so an x,
		// of 90.
		int wMargin = (screenWidth - rootWidth)/2;
		
		// centered horizontally, 70dp above the bottom of the screen
		xPos = wMargin;
		// Example: screen height 800, popup height 200 and density 1.5 give 800 - 200 - 105 = 495
		// pixels.
		yPos = (int) (screenHeight - rootHeight - 70 * density);
		window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);

		window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
}
