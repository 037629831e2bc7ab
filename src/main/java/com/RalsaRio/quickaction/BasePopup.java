package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

/**
 * Base class for popups anchored to a view.
 */
public class BasePopup {
	/** window manager */
	protected final WindowManager windowManager;

	/** actual popup window */
	protected final FFMPopupWindow window;

	/** anchor that this popup should be shown */
	protected final View anchor;

	/** content view */
	private View contentView;

	/** arrow view */
	View arrowView;

	/**
	 * When null, prepareWindow installs an empty BitmapDrawable, so the window always gets a
	 * background.
	 */
	private Drawable background = null;

	/** constructor */
	public BasePopup(View anchor) {
		this.anchor = anchor;
		this.window = new FFMPopupWindow(anchor.getContext());

		// when a touch even happens outside of the window
		// make the window go away
		window.setTouchInterceptor(new PopupTouchListener(this));

		windowManager = (WindowManager) anchor.getContext()
				.getSystemService(Context.WINDOW_SERVICE);

		// Runs from the base constructor before subclass fields are assigned, so overrides must
		// not depend on them.
		init();
	}

	public void setOnDismissListener(DismissListener dismissListener) {
		window.setOnDismissListener(dismissListener);
	}
	/**
	 * Dismiss an action list float.
	 */
	public void dismiss() {
		window.dismiss();
	}

	public void setContentView(View view) {
		contentView = view;
		window.setContentView(view);
	}
	
	public void setFocusable(boolean focus) {
		window.setFocusable(focus);
	}
	/**
	 * @param arrowView the arrowView to set
	 */
	public void setArrowView(View arrowView) {
		this.arrowView = arrowView;
		
		window.setArrowView(arrowView);
	}

	protected void init() {

	}
	protected void hideArrow() {
		if (arrowView != null) arrowView.setVisibility(View.GONE);
	}

	/**
	 * Throws IllegalStateException unless setContentView was called. It reapplies the window size
	 * and touch settings and hides the arrow on every show.
	 */
	protected void prepareWindow() {
		if (this.contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		hideArrow();
		if (background == null) {
			window.setBackgroundDrawable(new BitmapDrawable());
		} else {
			window.setBackgroundDrawable(background);
		}
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		window.setClippingEnabled(true);

		window.setContentView(contentView);

	}
}
