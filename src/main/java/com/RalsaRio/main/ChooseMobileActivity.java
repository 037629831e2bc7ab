/*
 * Lists mobile entries from the shared ContactApi instance and narrows them by the search box text
 * on every edit. The store's columns map in order onto the name and number views. Row clicks go to
 * MobileItemClickListener.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class ChooseMobileActivity extends ListActivity
    implements TextWatcher 
{
	/**
	 * Static, so the same store, with this activity's content resolver, is visible without an
	 * instance.
	 */
	static com.RalsaRio.contactapi.ContactApi contactStore;
    SimpleCursorAdapter mobileAdapter;
    private TextView mSearchFilter;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_mobile_title);

        setContentView(R.layout.choose_mobile);

        // A SecurityException or IllegalStateException leaves mobileAdapter null. The list then
        // stays empty and filtering is skipped.
        try
        {
        contactStore = com.RalsaRio.contactapi.ContactApi.getInstance();
        contactStore.setContentResolver(getContentResolver());
        
        mobileAdapter = new SimpleCursorAdapter(
            this,
            R.layout.mobile_row,
            contactStore.filterMobiles(""),
            contactStore.getColumns(),
            new int[] { R.id.row_name,
                        R.id.row_number } );

        setListAdapter(mobileAdapter);
        ListView listView = getListView();
        listView.setOnItemClickListener(new MobileItemClickListener(this));
        }
        catch(SecurityException se)
        {
        }
        catch(IllegalStateException ie)
        {
        }

        mSearchFilter = (TextView)this.findViewById(R.id.search_filter);
        if (mSearchFilter != null)
        {
            mSearchFilter.addTextChangedListener(this);
        }
    }

    public void afterTextChanged(Editable s)
    {
        if (mobileAdapter == null)
        {
            return;
        }
        // Replaces the cursor on each edit; changeCursor closes the previous one.
        String constraint = mSearchFilter.getText().toString();
        mobileAdapter.changeCursor(contactStore.filterMobiles(constraint));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) 
    { 
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) 
    { 
    }

}
