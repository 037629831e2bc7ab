package com.RalsaRio.main;

import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;

import com.RalsaRio.util.DeviceHelper;
import com.RalsaRio.util.LogUtil;
import com.RalsaRio.util.PhoneUtils;

/**
 * Reads the contact cursor into parallel number and name lists, then either fetches matches or
 * refreshes.
 */
class ContactLoadTask extends AsyncTask {

	
	private String query;
	
	final HideList hideList;

	ContactLoadTask(HideList hideList) {
		this.hideList = hideList;
	}

	/**
	 * The result is not read by loadContacts; a failure returns null.
	 */
	protected String queryContacts(String... fileUrls) {
		
		String response = null;
		query = fileUrls[0];
		
        try {
			
			response = hideList.checkContact(query);  
		} catch (Exception ex) {
		
		}
		
		return response;	
		
	}

	protected void loadContacts(String response) {
		
		try {
			
			// Cleared first so a repeat run does not append duplicates.
			hideList.keys.clear();
			hideList.names.clear();
			
			// Contacts whose digits equal this number are skipped, so the user never lists
			// themselves.
			String selfMobileNumber = DeviceHelper.getPhoneNumber(hideList.context);
			
        	final int contactName = hideList.cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
            final int contactNumber = hideList.cursor.getColumnIndex(Phone.NUMBER);

            // The loop runs getCount() times and advances the cursor each pass, skipped rows
            // included.
            final int N = hideList.cursor.getCount();
        	hideList.cursor.moveToFirst();
        	
        	for (int i = 0; i < N; i++) {
        	
            	String someNumber = PhoneUtils.extractDigits(hideList.cursor.getString(contactNumber));
            	
                // Five digits or fewer are dropped: "12345" is skipped, "123456" kept.
                if (someNumber.length() > 5 ) {
                  if (!someNumber.equals(selfMobileNumber)) {
                	  // Number and name are added together, so index i of each list is the same
                	  // contact.
                	  hideList.keys.add(someNumber);
                	  hideList.names.add(hideList.cursor.getString(contactName));
                  }
                }
                hideList.cursor.moveToNext();
        	}

            // A closed cursor cannot be reread; a later run needs hideList.cursor replaced.
            hideList.cursor.close();
            
            // Matches are fetched only once; afterwards the list is rebuilt from the stored maps.
            if (hideList.searching == false && !hideList.keys.isEmpty()) {
            StringBuffer numberList = new StringBuffer();
            
            // Joined with commas, e.g. ["5551234567","5559876543"] gives "5551234567,5559876543".
            numberList.append(hideList.keys.get(0));
            for (int i = 1; i < hideList.keys.size(); i++) {
            	
            	numberList.append(",");
            	numberList.append(hideList.keys.get(i));
            }
            
            String numbers = numberList.toString();
           
            new FriendListTask(hideList).execute(new String[]{numbers});
            } else {
            	hideList.applyFilters();
            	hideList.fetchingLayout.setVisibility(View.GONE);
            	hideList.searchLayout.setVisibility(View.VISIBLE);
            }
           

		} catch (Exception ex)
		{
			LogUtil.logVerbose("fetching friendlist", ex.toString());
		}
        
        // Runs even when loading failed, so the adapter always redraws.
        hideList.listAdapter.notifyDataSetChanged();
        
	}
	
	
	@Override
	protected Object doInBackground(Object[] params) {
		return queryContacts((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		loadContacts((String)result);
	}

}
