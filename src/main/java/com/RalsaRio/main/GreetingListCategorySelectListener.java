/*
 * Reacts to a category choice by resetting the shared paging state, installing a fresh adapter and
 * loading the first page of the new category.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.object.ItemDetails;

import java.util.ArrayList;

class GreetingListCategorySelectListener implements AdapterView.OnItemSelectedListener 
{
	final GreetingList list;

	GreetingListCategorySelectListener(GreetingList l)
	{
		list = l;
	}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
    {
        String value = GreetingList.categoryKeys[pos];
        // Choosing the category that is already current does nothing, so no reset or reload
        // happens.
        if (value != null && !value.equals(GreetingList.categoryId))
        {
        	list.gridView.setSelection(0);
        	GreetingList.categoryId = value;
        	list.categoryName = GreetingList.categoryNames[pos];
            GreetingList.pageCount = 0;
            GreetingList.startOffset = 0;
            
        	// New lists and a new adapter replace the old ones instead of being cleared in place.
        	GreetingList.items = new ArrayList<ItemDetails>();
        	GreetingList.albumList = new ArrayList<String>();
            list.adapter = new AlbumPictureAdapter(list, list.context, R.layout.album_picture, GreetingList.albumList);
        	
	        list.gridView.setAdapter(list.adapter);
            // This must run after categoryId is set, because the task records categoryId when it
            // is constructed. A task still running for the old category then sees a mismatch in
            // onPostExecute and drops its result.
            GreetingListPageLoadTask loadTask = new GreetingListPageLoadTask(list);
            loadTask.execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) 
    {
    }
}
