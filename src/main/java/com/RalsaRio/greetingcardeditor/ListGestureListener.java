/*
 * Turns gestures detected on a HorizontalListView into list actions. Down and fling events go back
 * to the list. Scrolls add the horizontal distance to its nextX under the list's lock and request
 * layout. Taps and long presses find the child under the finger and report it to whichever list
 * listeners are set.
 */
package com.RalsaRio.greetingcardeditor;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;
	ListGestureListener(HorizontalListView list){
		listView = list;
	}

	/**
	 * Hit test in screen coordinates: the rectangle comes from the child's getLocationOnScreen
	 * plus its width and height, and is checked against the event's raw point.
	 */
	private boolean isViewUnder(MotionEvent e, View view) {
		Rect rect = new Rect();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int i = location[0];
		int j = i + view.getWidth();
		int k = location[1];
		int m = k + view.getHeight();
		rect.set(i, k, j, m);
		return rect.contains((int)e.getRawX(), (int)e.getRawY());
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int index = 0; index < childCount; ++index){
	        View view = listView.getChildAt(index);
	        if (!isViewUnder(e, view))
	            continue;
	        // A child's index maps to adapter position leftViewIndex + 1 + index; for example,
	        // with leftViewIndex -1 the first child is position 0 and the third is position 2.
	        if(listView.onItemLongClickListener!=null)
	        	listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex+1+index, listView.adapter.getItemId(index + (listView.leftViewIndex+1)));
	        break;
	    }
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
		synchronized(listView){
			listView.nextX += (int)distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int index = -1;
		while(++index < listView.getChildCount()) {
            View view = listView.getChildAt(index);
            if (!isViewUnder(e, view))
            	continue;
            // Only the first child under the finger is reported. The tap counts as consumed even
            // when no child or listener matches.
            if(listView.onItemClickListener!=null)
            	listView.onItemClickListener.onItemClick(listView, view, listView.leftViewIndex+1+index, listView.adapter.getItemId(listView.leftViewIndex+1+index));
            if(listView.onItemSelectedListener!=null)
            	listView.onItemSelectedListener.onItemSelected(listView, view, listView.leftViewIndex+1+index, listView.adapter.getItemId(listView.leftViewIndex+1+index));
            break;
        }
		return true;
	}

}
