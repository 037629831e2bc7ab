package com.RalsaRio.greetingcardeditor;

import java.util.LinkedList;
import java.util.Queue;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List that lays its adapter's views out in one row and scrolls sideways. Scroll and fling move
 * nextX; each layout pass adds the views that come into sight, drops those that leave it and
 * reuses them. leftViewIndex is the adapter position just left of the first child.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	int leftViewIndex;
	private int rightViewIndex;
	private int currentX;
	int nextX;
	private int maxX;
	private int displayOffset;
	boolean dataChanged = false;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final Queue<View> recycled = new LinkedList<View>();
	private final DataSetObserver dataObserver = new ListDataObserver(this);
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new ListGestureListener(this));
		initState();
	}

	private synchronized void initState() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	/** No item is kept selected; taps are reported through the listeners. */
	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the given position comes first, when its views have been laid out once. */
	@Override
	public void setSelection(int position) {
		int x = 0;
		for (int i = 0; i < getChildCount() && leftViewIndex + 1 + i < position; i++)
			x += getChildAt(i).getMeasuredWidth();
		synchronized (this) {
			nextX = currentX - displayOffset + x;
		}
		requestLayout();
	}

	/** Forgets the scroll position and all children. */
	synchronized void reset() {
		initState();
		recycled.clear();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
			return;
		if (dataChanged) {
			int oldX = currentX;
			initState();
			recycled.clear();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
			nextX = scroller.getCurrX();
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		int dx = currentX - nextX;
		removeHiddenChildren(dx);
		fillList(dx);
		positionChildren(dx);
		currentX = nextX;
		if (!scroller.isFinished())
			post(new LayoutRequester(this));
	}

	private void fillList(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int rightEdge = last != null ? last.getRight() : 0;
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, recycled.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1)
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			rightViewIndex++;
		}
		View first = getChildAt(0);
		int leftEdge = first != null ? first.getLeft() : 0;
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, recycled.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			displayOffset -= child.getMeasuredWidth();
			leftViewIndex--;
		}
	}

	private void removeHiddenChildren(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionChildren(int dx) {
		if (getChildCount() == 0)
			return;
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}
}
