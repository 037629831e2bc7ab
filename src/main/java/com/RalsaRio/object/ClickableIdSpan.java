/*
 * Clickable text span that carries an integer position set by callers; its own click handler does
 * nothing.
 */
package com.RalsaRio.object;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableIdSpan extends ClickableSpan {
	private int position;
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int newPosition) {
		position=newPosition;
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
