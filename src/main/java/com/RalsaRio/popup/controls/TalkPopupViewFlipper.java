/*
 * Holds one TalkPopupView per message in a ViewFlipper. It tracks the shown index and the message
 * count itself and reports each change to an optional listener. Navigation stays within bounds and
 * picks slide animations by direction, and removal always keeps at least one message. The mode is
 * static, so setMode affects every flipper, and children change only when applyMode runs.
 */
package com.RalsaRio.popup.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.RalsaRio.object.TalkMessage;

import java.util.ArrayList;

public class TalkPopupViewFlipper extends ViewFlipper {

	/**
	 * Kept parallel to the child views: entry i here belongs to child i.
	 */
	private ArrayList messages;
	private Context context;
	private static int mode = TalkPopupViewFlipper.MODE_ORIGINAL;
	private int currentIndex;
	private int count;

	private ModeChangeListener listener;

	private void initFlipper(Context ctx) {
		this.context = ctx;
		messages = new ArrayList(5);
		count = 0;
		currentIndex = 0;
	}

	public TalkPopupViewFlipper(Context context) {
		super(context);
		initFlipper(context);
	}

	/**
	 * One message uses original mode; several messages use message mode if any is MMS, otherwise
	 * popup mode.
	 */
	public static void setModeFor(boolean multiple, boolean hasMms) {
		setMode(TalkPopupViewFlipper.MODE_ORIGINAL);
		if (multiple) {
			if (hasMms) {
				setMode(TalkPopupViewFlipper.MODE_MESSAGE);
			} else {
				setMode(TalkPopupViewFlipper.MODE_POPUP);
			}
		}
	}

	public TalkPopupViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlipper(context);
	}

	public static final int MODE_ORIGINAL = 0;
	public static final int MODE_POPUP = 1;
	public static final int MODE_MESSAGE = 2;

	public static void setMode(int mode) {
		TalkPopupViewFlipper.mode = mode;
	}

	private void notifyListener() {
		if (listener != null)
			listener.onPositionChanged(currentIndex, count);
	}

	public void setListener(ModeChangeListener listener) {
		this.listener = listener;
	}

	public void addMessages(ArrayList moreMessages) {
		if (moreMessages != null) {
			for (int ind = 0; ind < moreMessages.size(); ind++) {
				TalkPopupView v = new TalkPopupView(context, (TalkMessage) moreMessages.get(ind));
				addView(v);
			}
			messages.addAll(moreMessages);
			count = messages.size();
			notifyListener();
		}
	}

	// returns true when no message was removed
	public boolean removeCurrent() {
		return removeAt(currentIndex);
	}

	public boolean removeAt(int pos) {
		boolean load = true;
		// An out-of-range position or a single remaining message is left alone and returns true;
		// after a removal, count is at least 1, so it returns false.
		if (pos < count && pos >= 0 && count > 1) {
			setOutAnimation(context, android.R.anim.fade_out);
			// Removing the last position slides the previous view in from the left; removing any
			// other position slides the next view in from the right.
			if (pos == count - 1) {
				setInAnimation(FlipAnimations.inFromLeft());
			} else {
				setInAnimation(FlipAnimations.inFromRight());
			}

			removeViewAt(pos);
			messages.remove(pos);
			count = messages.size();

			// Moves the index back only when it now points past the end, so index 2 with count
			// dropping to 2 becomes 1.
			if (currentIndex >= count) {
				currentIndex = count - 1;
			}

			notifyListener();
			load = count <= 0;
		}
		return load;
	}

	public TalkMessage getCurrentMessage() {
		// Throws when there are no messages, because index 0 has no element.
		return (TalkMessage) messages.get(currentIndex);
	}

	public void applyMode() {
		for (int ind = 0; ind < getChildCount(); ind++) {
			TalkPopupView v = (TalkPopupView) getChildAt(ind);
			v.setViewMode(mode);
		}
	}

	@Override
	public void showNext() {
		// Stops at the last message instead of wrapping around as ViewFlipper itself would.
		if (currentIndex < count - 1) {
			currentIndex++;
			setInAnimation(FlipAnimations.inFromRight());
			setOutAnimation(FlipAnimations.outToLeft());

			super.showNext();
			notifyListener();
		}
	}

	@Override
	public void showPrevious() {
		// Stops at the first message, so the index never goes below zero.
		if (currentIndex > 0) {
			currentIndex--;
			setInAnimation(FlipAnimations.inFromLeft());
			setOutAnimation((FlipAnimations.outToRight()));

			super.showPrevious();
			notifyListener();
		}
	}

}
