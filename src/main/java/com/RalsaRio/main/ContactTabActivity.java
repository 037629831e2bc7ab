/*
 * Lets the user pick phone numbers from three tabs (contacts, call log, groups) and hands them
 * back to the calling activity. onCreate fills each list from a content query and sizes a static
 * int array to match the cursor, one slot per row. A row counts as picked when its slot holds 1.
 * When back is pressed, the picked rows of the current tab are read from its cursor and joined
 * into comma-separated "numbers" and "names" strings. These are returned as RESULT_OK extras
 * before the activity finishes.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.RalsaRio.contactapi.ContactApi;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ContactTabActivity extends TabActivity
{
	private SimpleCursorAdapter contactsAdapter,recentsAdapter;
	private Button cancelButton,sendButton;
	/**
	 * Projection for the call-log query; the recents adapter and onBackPressed read NUMBER and
	 * CACHED_NAME from these columns.
	 */
	static final String[] callLogColumns = new String[] {
    CallLog.Calls._ID,
    CallLog.Calls.NUMBER,
    CallLog.Calls.DATE,
    CallLog.Calls.DURATION,
    CallLog.Calls.TYPE,
    CallLog.Calls.CACHED_NAME,
    CallLog.Calls.CACHED_NUMBER_TYPE,
    CallLog.Calls.CACHED_NUMBER_LABEL,
    };
	private View.OnClickListener cancelListener = new ContactTabCloseListener(this);
	private View.OnClickListener sendListener = new ContactTabBackListener(this);
    /**
     * Indexed by cursor position in the contacts adapter. A value of 1 marks a picked row. Being
     * static, it is shared by every instance and by any class in the program.
     */
    public static int[] contactSelection;
    /**
     * Same scheme as contactSelection, indexed by call-log cursor position.
     */
    public static int[] recentSelection;
    static ContactApi contactApi;
    RelativeLayout confirmFooter;
    SimpleCursorAdapter groupsAdapter;
    /**
     * Builds the custom indicator view for one tab: it inflates tabs_bg and puts the label into
     * its tabsText view.
     */
    private static View createTabView(final Context context,final String text)
	{
		View view=LayoutInflater.from(context).inflate(R.layout.tabs_bg,null);
        final TextView tv = (TextView)view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
	}
    
    /**
     * Queries every call-log row with no filter, newest first, so cursor position 0 is the latest
     * call.
     */
    private Cursor queryCallLog(){
    	return getContentResolver().query(
    		CallLog.Calls.CONTENT_URI,callLogColumns,null,null,CallLog.Calls.DATE + " DESC");
        }
    
    /**
     * Counts the slots equal to 1 in the current tab's selection array; the lv argument is not
     * read. Any tab other than 0 or 1, such as groups, gives 0. Example: contactSelection {0,1,1}
     * on tab 0 returns 2.
     */
    public int countSelected(ListView lv)
    {
		List<Integer> selected=new ArrayList<Integer>();
		if(getTabHost().getCurrentTab()==0)
		{
			for(int i=0;i<contactSelection.length;i++)
			{
				boolean flag=false;
				if(contactSelection[i]==1)flag=true;
				if(flag)
				{
					selected.add(i);
				}
			}
		}
		else if(getTabHost().getCurrentTab()==1)
		{
			for(int i=0;i<recentSelection.length;i++)
			{
				boolean flag=false;
				if(recentSelection[i]==1)flag=true;
				if(flag)
				{
					selected.add(i);
				}
			}
		}
		return selected.size();
    }
    
	/**
	 * Turns the current tab's picks into a result. Tab 0 reads the contacts cursor using column
	 * names from contactApi, and tab 1 reads the call-log cursor. If nothing is picked, or the
	 * groups tab is shown, it finishes without setResult, so the caller gets the default cancelled
	 * result.
	 */
	@SuppressWarnings("deprecation")
	@Override
    public void onBackPressed()
    {
    	if(getTabHost().getCurrentTab()==0)
		{
			List<Integer> selected=new ArrayList<Integer>();
			for(int i=0;i<contactSelection.length;i++)
			{
				boolean flag=false;
				if(contactSelection[i]==1)flag=true;
				if(flag)
				{
					selected.add(i);
				}
			}
			if(selected.size()==0)
			{
				finish();
			}
			else
			{
				// Selection indexes are used directly as cursor positions, so the cursor must
				// still hold the rows the array was sized for in onCreate.
				Cursor cursor=contactsAdapter.getCursor();
	        	String phoneString=contactApi.getNumberColumn();
	        	String nameString=contactApi.getNameColumn();
				StringBuffer numberBuffer=new StringBuffer();
				StringBuffer nameBuffer=new StringBuffer();
	        	for(int i=0;i<selected.size();i++)
	        	{
	        		cursor.moveToPosition(selected.get(i));
	        		String pnum=cursor.getString(cursor.getColumnIndexOrThrow(phoneString));
	        		String name=cursor.getString(cursor.getColumnIndexOrThrow(nameString));
	        		// The first entry is appended bare and later ones get a leading comma.
	        		// Example: picks at positions 2 and 5 with numbers "111" and "222" give
	        		// "111,222".
	        		if(i==0)
	        		{
	        			numberBuffer.append(pnum);
	        			nameBuffer.append(name);
	        		}
	        		else
	        		{
	        			numberBuffer.append(","+pnum);
	        			nameBuffer.append(","+name);
	        			
	        		}
	        	}
	        	String numbers=numberBuffer.toString();
	        	Intent intent = new Intent();
	          	Bundle bundle = new Bundle();
	          	bundle.putString("numbers", numbers);
	          	String names=nameBuffer.toString();
	          	bundle.putString("names", names);
	          	intent.putExtras(bundle);
	          	setResult(Activity.RESULT_OK,intent);
	          	finish();
			}
		}
		else if(getTabHost().getCurrentTab()==1)
		{
			List<Integer> selected=new ArrayList<Integer>();
			for(int i=0;i<recentSelection.length;i++)
			{
				boolean flag=false;
				if(recentSelection[i]==1)flag=true;
				if(flag)
				{
					selected.add(i);
				}
			}
			if(selected.size()==0)
			{
				finish();
			}
			else
			{
				Cursor cursor=recentsAdapter.getCursor();
				StringBuffer numberBuffer=new StringBuffer();
				StringBuffer nameBuffer=new StringBuffer();
	        	for(int i=0;i<selected.size();i++)
	        	{
	        		cursor.moveToPosition(selected.get(i));
	        		String pnum=cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
	        		String name=cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
	        		// A missing cached name falls back to the number, so the names string keeps
	        		// one entry per picked number in the same order.
	        		if(name==null || name.equals(""))name=pnum;
	        		if(i==0)
	        		{
	        			numberBuffer.append(pnum);
	        			nameBuffer.append(name);
	        		}
	        		else
	        		{
	        			numberBuffer.append(",");
	        			numberBuffer.append(pnum);
	        			nameBuffer.append(",");
	        			nameBuffer.append(name);
	        		}
	        	}
	        	String numbers=numberBuffer.toString();
	        	Intent intent = new Intent();
	          	Bundle bundle = new Bundle();
	          	bundle.putString("numbers", numbers);
	          	String names=nameBuffer.toString();
	          	bundle.putString("names", names);
	          	intent.putExtras(bundle);
	          	setResult(Activity.RESULT_OK,intent);
	          	finish();
			}				
		}
		else finish();
    }
	/**
	 * Builds the three tabs in order. Contacts is tab 0, recents tab 1 and groups tab 2, matching
	 * the tab indexes tested in countSelected and onBackPressed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);	    
	    // The no-title feature must be requested before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.contacttab);
	    // --- 1 ----
	    final ListView cLv = (ListView) findViewById(R.id.allcontacts);
	    cLv.setItemsCanFocus(false);
        cLv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // An empty array is set before the query, so if it fails the selection loops in
        // countSelected and onBackPressed see zero picks instead of a null array.
        contactSelection=new int[0];
        try
        {
        	contactApi=ContactApi.getInstance();
        	contactApi.setContentResolver(getContentResolver());
        	// The first column from getContactColumns is bound to row_name and the second to
        	// row_number, so their order decides what each row shows.
        	contactsAdapter=new SimpleCursorAdapter (this,R.layout.multiple_choice_row,contactApi.queryContacts(""),contactApi.getContactColumns(),new int[]{R.id.row_name,R.id.row_number});
        	cLv.setAdapter(contactsAdapter);
        	Cursor cur=contactsAdapter.getCursor();
        	// Sized from the cursor's row count, giving one slot per list row.
        	contactSelection=new int[cur.getCount()];
        	for(int i=1;i<cur.getCount();i++){contactSelection[i]=0;}
        	cLv.setOnItemClickListener(new ContactCheckListener(this,cLv));
        }
        catch(SecurityException e)
        {
        	// A failed query is logged and skipped, so the remaining tabs and buttons are still
        	// set up.
        	AppLog.logError("SecurityException", e.toString());
        }
        catch(IllegalStateException e)
        {
        	AppLog.logError("IllegalStateException", e.toString());
        }
        
        
        getTabWidget().setDividerDrawable(R.drawable.tab_divider);
        final TabHost.TabSpec allTab = getTabHost().newTabSpec("tag1");
	    allTab.setContent(R.id.allcontacts);
	    allTab.setIndicator(createTabView(this, "Contacts"));
	    getTabHost().addTab(allTab);
	    // --- 2 ----
	    final ListView rcLv = (ListView) findViewById(R.id.mostrecents);
        recentSelection=new int[0];
        try
        {
        	// The cached caller name fills row_name and the dialled or received number fills
        	// row_number.
        	recentsAdapter=new SimpleCursorAdapter (this,R.layout.multiple_choice_row,queryCallLog(),new String[]{CallLog.Calls.CACHED_NAME,CallLog.Calls.NUMBER},new int[]{R.id.row_name,R.id.row_number});        	
        	rcLv.setAdapter(recentsAdapter);        	
        	rcLv.setItemsCanFocus(false);
        	rcLv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        	Cursor cur=recentsAdapter.getCursor();
        	recentSelection=new int[cur.getCount()];
        	for(int i=1;i<cur.getCount();i++){recentSelection[i]=0;}
        	rcLv.setOnItemClickListener(new RecentContactCheckListener(this,rcLv));
		}
        catch(SecurityException e)
        {
        	AppLog.logError("SecurityException", e.toString());
        }
        catch(IllegalStateException e)
        {
        	AppLog.logError("IllegalStateException", e.toString());
        }
        final TabHost.TabSpec mostTab = getTabHost().newTabSpec("tag2");
	    mostTab.setContent(R.id.mostrecents);
	    mostTab.setIndicator(createTabView(this, "Recents"));
	    getTabHost().addTab(mostTab);
	    // --- 3 ----
	    final ListView grLv = (ListView) findViewById(R.id.contactgroups);
        try
        {
        	contactApi=ContactApi.getInstance();
        	contactApi.setContentResolver(getContentResolver());
        	// Group rows show only the group name; clicks go to GroupListClickListener, which gets
        	// this activity.
        	groupsAdapter=new SimpleCursorAdapter (this,R.layout.group_row,contactApi.queryGroups(),contactApi.getGroupColumns(),new int[]{R.id.row_group_name});
        	grLv.setAdapter(groupsAdapter);
        	grLv.setOnItemClickListener(new GroupListClickListener(this));
        }
        catch(SecurityException e){}
        catch(IllegalStateException e){}
        final TabHost.TabSpec grpTab = getTabHost().newTabSpec("tag3");
	    grpTab.setContent(R.id.contactgroups);
	    grpTab.setIndicator(createTabView(this, "Groups"));
	    getTabHost().addTab(grpTab);
	    // always start from the first one
	    getTabHost().setCurrentTab(0);	    
	    confirmFooter=(RelativeLayout)findViewById(R.id.confirmPickingFooter);
	    cancelButton=(Button)findViewById(R.id.Cancel);
	    sendButton=(Button)findViewById(R.id.Send);
	    // Cancel and Send use the listener fields created when the activity object was built.
	    cancelButton.setOnClickListener(cancelListener);
	    sendButton.setOnClickListener(sendListener);
	}
	/**
	 * changeCursor(null) closes each adapter's cursor. The null checks cover adapters left unset
	 * when their query threw in onCreate.
	 */
	@Override
	protected void onDestroy()
	{
		if(contactsAdapter!=null)contactsAdapter.changeCursor(null);
		if(recentsAdapter!=null)recentsAdapter.changeCursor(null);
		if(groupsAdapter!=null)groupsAdapter.changeCursor(null);
		super.onDestroy();
	}
	/**
	 * Activity.onBackPressed only exists from ECLAIR on, so older platforms route the back key
	 * here by hand. The repeat-count check makes a held key act once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		int sdk = Build.VERSION.SDK_INT;
	       if (sdk < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK) {
	        if (event.getRepeatCount() == 0) {
	            ContactTabActivity.this.onBackPressed();
	        }
	        
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
