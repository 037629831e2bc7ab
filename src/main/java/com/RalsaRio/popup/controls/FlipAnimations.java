package com.RalsaRio.popup.controls;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations of the message flipper: a page comes in from one side while
 * the other leaves to the opposite side.
 */
public class FlipAnimations {

	private static final int DURATION = 300;

	private static Animation slide(float fromX, float toX) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		a.setDuration(DURATION);
		a.setInterpolator(new AccelerateInterpolator());
		return a;
	}

	public static Animation inFromRight() {
		return slide(1.0f, 0.0f);
	}

	public static Animation outToLeft() {
		return slide(0.0f, -1.0f);
	}

	public static Animation inFromLeft() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation outToRight() {
		return slide(0.0f, 1.0f);
	}
}
