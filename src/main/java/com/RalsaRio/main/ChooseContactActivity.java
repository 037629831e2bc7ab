/*
 * Picks a contact and assigns it a ringtone. The list shows contacts with a non-empty display
 * name: starred first, then most contacted, then most recently contacted, then by name. It is
 * re-queried on each edit of the search box. The ringtone URI comes from the launching intent's
 * data. setContactRingtone writes it into the contact row where the adapter's cursor currently
 * sits, shows a notice and finishes.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class ChooseContactActivity extends ListActivity
    implements TextWatcher 
{
    SimpleCursorAdapter mAdapter;
    private TextView mSearchFilter;
    /**
     * Must be non-null by the time setContactRingtone runs, since it is turned into a string
     * there.
     */
    private Uri mRingtoneUri;

    /**
     * The constraint is bound as a ? argument wrapped in %, so it matches anywhere in the name;
     * "an" becomes "%an%". A null or empty constraint lists every contact with a non-empty name. A
     * % or _ typed by the user acts as a LIKE wildcard.
     */
    private Cursor createFilterCursor(String constraint)
    {
        String whereClause = ContactsContract.Data.DISPLAY_NAME + " != \"\"";
        String[] whereArgs = null;

        if(constraint != null && constraint.length() > 0)
        {
            whereClause = "(" + ContactsContract.Data.DISPLAY_NAME + " LIKE ?) AND " + whereClause;
            whereArgs = new String[] { "%" + constraint + "%" };
        }

        // managedQuery ties the cursor's lifetime to this activity.
        return managedQuery(
                contactsUri(),
                new String[] {
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.CUSTOM_RINGTONE,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Contacts.LAST_TIME_CONTACTED,
                    ContactsContract.Contacts.STARRED,
                    ContactsContract.Contacts.TIMES_CONTACTED },

                whereClause,
                whereArgs,
                ContactsContract.Contacts.STARRED + " DESC, "
                    + ContactsContract.Contacts.TIMES_CONTACTED + " DESC, "
                    + ContactsContract.Contacts.LAST_TIME_CONTACTED + " DESC, "
                    + ContactsContract.Data.DISPLAY_NAME + " ASC" );
    }
    
    private boolean isSdk5OrLater()
    {
    	return Build.VERSION.SDK_INT >= 5;
    }
    
    private Uri contactsUri()
    {
    	// API levels below 5 use the legacy People table.
    	return isSdk5OrLater() ? Uri.parse("content://com.android.contacts/contacts") 
    						   : Contacts.People.CONTENT_URI;
    }

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_contact_title);

        mRingtoneUri = getIntent().getData();

        setContentView(R.layout.choose_contact);

        // A SecurityException from the query leaves mAdapter null. The list then stays empty and
        // afterTextChanged returns early.
        try
        {
        mAdapter = new SimpleCursorAdapter(
            this,
            R.layout.contact_row,
            createFilterCursor(""),
            new String[] {
                ContactsContract.Contacts.CUSTOM_RINGTONE,
                ContactsContract.Contacts.STARRED,
                ContactsContract.Data.DISPLAY_NAME },
            new int[] { R.id.row_ringtone,
                        R.id.row_starred,
                        R.id.row_display_name } );
        // ContactViewBinder decides how the ringtone, starred and name columns are shown.
        mAdapter.setViewBinder(new ContactViewBinder(this));

        setListAdapter(mAdapter);
        ListView listView = getListView();
        listView.setOnItemClickListener(new ContactItemClickListener2(this));
        }
        catch(SecurityException se)
        {
        }

        mSearchFilter = (TextView)this.findViewById(R.id.search_filter);
        if (mSearchFilter != null)
        {
            mSearchFilter.addTextChangedListener(this);
        }
    }

    /**
     * Reads the cursor's current row, so the caller must first move the cursor to the chosen
     * position. The contact URI is the contacts URI with that row's _ID appended.
     */
    final void setContactRingtone()
    {
        Cursor c = mAdapter.getCursor();

	    String id = c.getString(c.getColumnIndexOrThrow(
            ContactsContract.Contacts._ID));
        String name = c.getString(c.getColumnIndexOrThrow(
            ContactsContract.Contacts.DISPLAY_NAME));

        Uri contactUri = Uri.withAppendedPath(contactsUri(), id);

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mRingtoneUri.toString());
        getContentResolver().update(contactUri, values, null, null);

        Toast.makeText(
            this,
            getResources().getText(R.string.success_contact_ringtone)
            + " " + name,
            Toast.LENGTH_SHORT)
            .show();
        
        finish();
    }

    /**
     * Each edit runs a new query. changeCursor closes the previous cursor.
     */
    public void afterTextChanged(Editable s)
    {
        if (mAdapter == null)
        {
            return;
        }
        String constraint = mSearchFilter.getText().toString();
        mAdapter.changeCursor(createFilterCursor(constraint));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) 
    { 
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) 
    { 
    }

}
