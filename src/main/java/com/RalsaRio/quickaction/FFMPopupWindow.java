package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * Popup window of the quick action popups. Its content sits in a PopupContentView, which routes
 * back keys, touches and accessibility events; shown with showAt, it follows its anchor on scroll.
 */
public class FFMPopupWindow extends PopupWindow {

	/** Drawable state merged in while the window shows pressed. */
	public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};

	/** The caller's content view, inside the PopupContentView root. */
	View contentView;
	/** Root view of the shown window, whose layout params are the window's. */
	View popupView;
	View arrowView;
	View.OnTouchListener touchListener;
	boolean hasPressedState = false;
	/** Lets one back release pass without dismissing. */
	boolean ignoreNextBack = false;
	WeakReference<View> anchorRef = new WeakReference<View>(null);
	int xOffset;
	int yOffset;
	private final Context context;
	private final ViewTreeObserver.OnScrollChangedListener scrollListener = new WindowScrollListener(this);

	public FFMPopupWindow(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setContentView(View view) {
		contentView = view;
		super.setContentView(view);
	}

	/**
	 * Puts the content into a new PopupContentView root as the window shows, so the layout
	 * params that the caller set before showing are taken over by that root.
	 */
	private void wrapContent() {
		if (contentView == null || isShowing()) return;
		if (contentView.getParent() instanceof PopupContentView) {
			((PopupContentView) contentView.getParent()).removeView(contentView);
		}
		PopupContentView root = new PopupContentView(this, context);
		root.addView(contentView);
		super.setContentView(root);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		wrapContent();
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		wrapContent();
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	@Override
	public void setTouchInterceptor(View.OnTouchListener listener) {
		touchListener = listener;
		super.setTouchInterceptor(listener);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		hasPressedState = background != null && background.isStateful();
		super.setBackgroundDrawable(background);
	}

	/** Registers a DismissListener through the window's own dismiss listener. */
	public void setOnDismissListener(DismissListener listener) {
		super.setOnDismissListener(listener == null ? null : new WindowDismissListener(listener));
	}

	public void setArrowView(View arrowView) {
		this.arrowView = arrowView;
	}

	/**
	 * Shows the window at screen position x, y and keeps that offset from the anchor while the
	 * anchor scrolls. arrowPos is where an arrow view, when set, points from the left edge.
	 */
	public void showAt(View anchor, int arrowPos, int x, int y) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		xOffset = x - location[0];
		yOffset = y - location[1];
		if (arrowView != null) arrowView.setPadding(arrowPos, 0, 0, 0);
		View old = anchorRef.get();
		if (old != null) old.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
		anchorRef = new WeakReference<View>(anchor);
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		popupView = getContentView() == null ? null : getContentView().getRootView();
		anchor.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
	}

	/** Places p at the anchor's screen position plus the given offsets. */
	WindowManager.LayoutParams computePosition(View anchor, WindowManager.LayoutParams p, int xoff, int yoff) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		p.gravity = Gravity.LEFT | Gravity.TOP;
		p.x = location[0] + xoff;
		p.y = location[1] + yoff;
		return p;
	}

	/** Moves the shown window to the position in p. */
	void setPosition(WindowManager.LayoutParams p) {
		if (isShowing()) update(p.x, p.y, -1, -1);
	}

	@Override
	public void dismiss() {
		View anchor = anchorRef.get();
		if (anchor != null) anchor.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
		super.dismiss();
	}
}
