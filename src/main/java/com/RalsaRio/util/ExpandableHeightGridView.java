package com.RalsaRio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * When expanded, the grid measures its full content height instead of the height its parent
 * offers.
 */
public class ExpandableHeightGridView extends GridView
{

	boolean expanded = false;

	public ExpandableHeightGridView(Context context)
	{
		super(context);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (isExpanded())
		{
			// Calculate entire height by providing a very large height hint.
			// But do not use the highest 2 bits of this integer; those are
			// reserved for the MeasureSpec mode.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

			// The measured height is written back into the layout params so that later layouts
			// keep the full height.
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = getMeasuredHeight();
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Only sets the flag; it takes effect on the next measure pass.
	 */
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}
}
