package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for the pull-to-refresh list library: a working ListView that calls its refresh
 * listener when the user pulls down from the top by more than a threshold, or when refresh() is
 * called, and draws a status band at the top while pulled or refreshing. It adds no header view,
 * so positions stay those of the adapter. The short name d() is kept as the app calls it.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * The list's refresh listener: the list calls onRefresh() when the user pulls it down or
	 * refresh() is called.
	 */
	public interface OnRefreshListener {

		/** Asks the owner to reload the list's contents. */
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY = -1;
	private float pulled;
	private final float threshold;
	private final Paint bandPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		threshold = 60 * density;
		bandPaint.setColor(0xFF3A5F8F);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(14 * density);
		setWillNotDraw(false);
	}

	/** Sets the listener called on each refresh. */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		listener = refreshListener;
	}

	/** Shows the refreshing state and asks the listener to reload. */
	public void refresh() {
		refreshing = true;
		pulled = 0;
		invalidate();
		if (listener != null)
			listener.onRefresh();
	}

	/** Ends the refreshing state once the reload has been shown. */
	public void onRefreshComplete() {
		refreshing = false;
		pulled = 0;
		invalidate();
	}

	/** Adapter position of the first visible row. */
	public int d() {
		return getFirstVisiblePosition();
	}

	/** Adapter position of the row that holds view (or is it), or INVALID_POSITION. */
	public int getItemPosition(View view) {
		int position = getPositionForView(view);
		return position == INVALID_POSITION ? position : position - getHeaderViewsCount();
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? event.getY() : -1;
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 && atTop())
				downY = event.getY();
			if (downY >= 0 && !refreshing) {
				pulled = Math.max(0, event.getY() - downY);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean pull = downY >= 0 && !refreshing && pulled >= threshold;
			downY = -1;
			pulled = 0;
			invalidate();
			if (pull)
				refresh();
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			pulled = 0;
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!refreshing && pulled <= 0)
			return;
		String text = refreshing ? "Loading..." : (pulled >= threshold ? "Release to refresh" : "Pull to refresh");
		float height = refreshing ? threshold : Math.min(pulled, threshold);
		canvas.drawRect(0, 0, getWidth(), height, bandPaint);
		float x = (getWidth() - textPaint.measureText(text)) / 2;
		float y = (height - textPaint.ascent() - textPaint.descent()) / 2;
		canvas.drawText(text, x, y, textPaint);
	}
}
