/*
 * Relays adapter changes to a HorizontalListView. A change sets dataChanged under the list's lock,
 * an invalidation resets the list, and both then redraw and request layout.
 */
package com.RalsaRio.greetingcardeditor;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
	final HorizontalListView listView;
	ListDataObserver(HorizontalListView list){
		listView=list;
	}

	@Override
	public void onChanged() {
	    synchronized(listView){
	        listView.dataChanged = true;
	    }
    	listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
