/*
 * Starts loading the next comment page when scrolling stops with the first row visible. onScroll
 * only records the latest window position. onScrollStateChanged stores the new state and calls
 * loadNextPage, which starts FetchCommentsTask2 only when the list is idle at the top, offset is
 * positive, and commentCount exceeds both offset and the number of loaded rows.
 */
package com.RalsaRio.main;

import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

class ScrollLoadListener2 implements AbsListView.OnScrollListener {
	final BlogCommentList list;
	ScrollLoadListener2(BlogCommentList listRef) {
		list = listRef;
	}

    private int visibleItemCount;  
    private int totalItemCount;  
    private int firstVisibleItem;  
    private int scrollState;
    
    private void loadNextPage() {
        // For example, commentCount 45, offset 20 and 20 loaded rows pass every check, so one more
        // page is requested.
        if ((this.firstVisibleItem == 0) &&  
        	(list.offset > 0) &&
        	(list.commentCount > list.offset) &&
        	(list.commentList.size() < list.commentCount) &&
            (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
    		try {
    			FetchCommentsTask2 task = new FetchCommentsTask2(list);
    			task.execute(new String[0]);
    		} catch(Exception exp) {
    			AppLog.logVerbose("friendlist downloader exception", exp.toString());
    		}
        }    	
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;  
        this.visibleItemCount = visibleItemCount;  
        this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {	
    	this.scrollState = scrollState;
        loadNextPage();
	}
}
