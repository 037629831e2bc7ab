/*
 * Keeps a pager's header in step with its position. Each position change rewrites the count label.
 * It shows the previous and next arrows only when a page exists in that direction.
 */
package com.RalsaRio.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.popup.controls.ModeChangeListener;

class PagerIndicatorUpdater implements ModeChangeListener
{
	final TalkPopupActivity activity;
	final TextView countLabel;
	final ImageView prevArrow;
	final ImageView nextArrow;
	
	PagerIndicatorUpdater(TalkPopupActivity activity, TextView countLabel, ImageView prevArrow, ImageView nextArrow)
	{
		this.activity = activity;
		this.countLabel = countLabel;
		this.prevArrow = prevArrow;
		this.nextArrow = nextArrow;
	}

	@Override
	public void onPositionChanged(int position, int pageCount)
	{
		// Position is zero-based, so position 0 of 3 pages reads (1/3).
		countLabel.setText("Talk Messages \n(" + String.valueOf(position + 1) +"/" + pageCount + ")");

		final boolean showPrev = (position != 0);
		// At position 2 of 3 the next arrow hides, and with a single page both arrows hide.
		// INVISIBLE keeps the arrows' space, so the label does not shift.
		final boolean showNext = (position != pageCount - 1);
		
		if (showPrev) 
		{
			prevArrow.setVisibility(View.VISIBLE);
		} 
		else 
		{
			prevArrow.setVisibility(View.INVISIBLE);
		}

		if (showNext) 
		{
			nextArrow.setVisibility(View.VISIBLE);
		} 
		else 
		{
			nextArrow.setVisibility(View.INVISIBLE);
		}
	}
}
