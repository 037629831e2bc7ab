/*
 * On a long press, stores the row view's tag in inbox.selectedTag and opens the thread options for
 * that view. It returns true, which consumes the long click.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class ThreadLongClickListener implements AdapterView.OnItemLongClickListener
{
    
    final TalkInboxback    inbox;
    ThreadLongClickListener(TalkInboxback inbox)
    {
        this.inbox=inbox;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parentAdapter, View view, int itemPosition, long itemid)
    {
    	 inbox.selectedTag=(String)view.getTag();
    	
	        
	    inbox.showThreadOptions(view);
	    return true;
        
    }

}
