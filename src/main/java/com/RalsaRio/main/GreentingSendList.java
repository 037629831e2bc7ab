/*
 * Recipient picker for sending a greeting. It lists recent contacts from RecentContactsDb in a
 * multiple-choice list, with a recipients editor and a button that opens ContactTabActivity.
 * Checked rows are mirrored into the static selectedItems array as 1 or 0 per row position, which
 * countSelected tallies and other classes can read. A contact-picker result is passed straight
 * back as this activity's own result, while Send hands the work to SendListDoneClickListener. The
 * database and its cursor are opened in onCreate and closed in onDestroy.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import com.RalsaRio.mms.RecipientsAdapter;
import com.RalsaRio.mms.RecipientsEditor;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.RecentContactsDb;

import java.util.ArrayList;
import java.util.List;

public class GreentingSendList extends ListActivity 
{
	ListView listView;
	SimpleCursorAdapter contactAdapter;
	private RecentContactsDb contactsProvider;   	
	RecipientsEditor recipientsEditor;
	private Button cancelButton;
	private Button sendButton;
	RelativeLayout footerLayout;
	/**
	 * One slot per cursor row, indexed by list position. It is rebuilt in each onCreate, so it
	 * holds the state of the most recently created list.
	 */
	public static int[] selectedItems;
	private ImageView contactButton;
	/**
	 * Request code that marks results from ContactTabActivity in onActivityResult.
	 */
	final int requestCode = 33;
	
	/**
	 * Counts the slots equal to 1; with selectedItems {1,0,1} it returns 2. It needs onCreate to
	 * have built the array first.
	 */
	public int countSelected(ListView adapterView)
	{
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < selectedItems.length; ++i)
		{
			boolean selected = selectedItems[i] == 1 ? true : false;
			if (selected)
				items.add(i);
		}
		
		return items.size();
	}
	
	public void openContactPicker()
	{
	 	Intent intent = new Intent(this, ContactTabActivity.class);
        startActivityForResult(intent, requestCode);
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only an OK result from the contact picker is forwarded: its extras are copied into a new
		// intent for the caller, and this screen finishes. Cancelled or other results leave it
		// open.
		if (requestCode == this.requestCode)
		{
			if (resultCode == RESULT_OK)
			{
				Bundle b = intent.getExtras();
				Intent mIntent = new Intent();
				mIntent.putExtras(b);
				setResult(RESULT_OK, mIntent);
				finish();
				return;
			}
		}
	}

	private View.OnClickListener cancelListener = new View.OnClickListener()
	{	
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
	
	private View.OnClickListener sendListener = new View.OnClickListener()
	{	
		@Override
		public void onClick(View v)
		{
			// Send is delegated to a new SendListDoneClickListener for this activity on every
			// click.
			new SendListDoneClickListener(GreentingSendList.this).onClick(v);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sendgreetinglist);

		RecipientsAdapter adapter = new RecipientsAdapter(this);
		recipientsEditor = (RecipientsEditor) findViewById(R.id.to);
        recipientsEditor.setBackgroundResource(android.R.drawable.edit_text);
		recipientsEditor.setAdapter(adapter);
		contactButton = (ImageView) findViewById(R.id.contact);
		contactButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				openContactPicker();
			}
		});
		
		recipientsEditor.addTextChangedListener(recipientsWatcher);
		
        footerLayout = (RelativeLayout) findViewById(R.id.friendlistFooter);
		cancelButton = (Button) findViewById(R.id.Cancel);
		sendButton = (Button) findViewById(R.id.Send);
		cancelButton.setOnClickListener(cancelListener);
		sendButton.setOnClickListener(sendListener);		

		// Get all of the rows from the database and create the item list
		contactsProvider = new RecentContactsDb(this);
		contactsProvider.open();

		try 
		{		
			Cursor c = contactsProvider.getRecentContacts();
			// Now create a simple cursor adapter and set it to display
			contactAdapter = new SimpleCursorAdapter(this, R.layout.multiple_choice_row,
													c, new String[] { "_name", 
													"_phonenumber"},
					                new int[] { R.id.row_name, R.id.row_number});
			setListAdapter(contactAdapter);
			// Rows and array size come from the adapter's cursor, and a new int array starts all
			// zeros, so every row begins unchecked.
			c = contactAdapter.getCursor();
			selectedItems = new int[c.getCount()];
			for (int i = 1; i < c.getCount(); ++i)
				selectedItems[i] = 0;
			
			listView = getListView();
			// Multiple-choice mode lets the ListView track checked rows itself; the click listener
			// copies that state into selectedItems.
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		catch(SecurityException ex)
		{
			AppLog.logError("SecurityException", ex.toString());
		}
		catch(IllegalStateException ex)
		{
			AppLog.logError("IllegalStateException", ex.toString());
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				boolean selected = listView.isItemChecked(position);
				// The ListView has already toggled the row's check state before calling this
				// listener, so the array follows what the user sees.
				selectedItems[position] = selected ? 1 : 0;
				view.setSelected(selected);
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// The cursor is closed before the database helper that produced it.
		if (contactAdapter != null && contactAdapter.getCursor() != null)
			contactAdapter.getCursor().close();
		if (contactsProvider != null)
			contactsProvider.close();
		super.onDestroy();
	}
	
    private final TextWatcher recipientsWatcher = new TextWatcher()
    {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count)
        {
        }

        public void afterTextChanged(Editable s) 
        {
        	// Send is enabled only while the recipients editor has text, and this watcher is the
        	// only code in this class that changes that.
        	if (TextUtils.isEmpty(s))
        		sendButton.setEnabled(false);
        	else
        		sendButton.setEnabled(true);
        }
    };
}
