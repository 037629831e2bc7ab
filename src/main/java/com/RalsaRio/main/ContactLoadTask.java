package com.RalsaRio.main;

import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;

import com.RalsaRio.util.DeviceInfo;
import com.RalsaRio.util.LogUtil;
import com.RalsaRio.util.PhoneUtil;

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
			
			response = hideList.queryFriendList(query);  
		} catch (Exception ex) {
		
		}
		
		return response;	
		
	}

	protected void loadContacts(String response) {
		
		try {
			
			// Cleared first so a repeat run does not append duplicates.
			hideList.contactNumbers.clear();
			hideList.contactNames.clear();
			
			// Contacts whose digits equal this number are skipped, so the user never lists
			// themselves.
			String selfMobileNumber = DeviceInfo.getPhoneNumber(hideList.context);
			
        	final int contactName = hideList.contactCursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
            final int contactNumber = hideList.contactCursor.getColumnIndex(Phone.NUMBER);

            // The loop runs getCount() times and advances the cursor each pass, skipped rows
            // included.
            final int N = hideList.contactCursor.getCount();
        	hideList.contactCursor.moveToFirst();
        	
        	for (int i = 0; i < N; i++) {
        	
            	String someNumber = PhoneUtil.extractDigits(hideList.contactCursor.getString(contactNumber));
            	
                // Five digits or fewer are dropped: "12345" is skipped, "123456" kept.
                if (someNumber.length() > 5 ) {
                  if (!selfMobileNumber.equals(someNumber)) {
                	  // Number and name are added together, so index i of each list is the same
                	  // contact.
                	  hideList.contactNumbers.add(someNumber);
                	  hideList.contactNames.add(hideList.contactCursor.getString(contactName));
                  }
                }
                hideList.contactCursor.moveToNext();
        	}

            // A closed cursor cannot be reread; a later run needs hideList.contactCursor replaced.
            hideList.contactCursor.close();
            
            // Matches are fetched only once; afterwards the list is rebuilt from the stored maps.
            if (hideList.matchesLoaded == false) {
            StringBuffer numberList = new StringBuffer();
            
            // Joined with commas, e.g. ["5551234567","5559876543"] gives "5551234567,5559876543".
            numberList.append(hideList.contactNumbers.get(0));
            for (int i = 1; i < hideList.contactNumbers.size(); i++) {
            	
            	numberList.append(",");
            	numberList.append(hideList.contactNumbers.get(i));
            }
            
            String numbers = numberList.toString();
           
            new FriendListTask(hideList).execute(new String[]{numbers});
            } else {
            	hideList.refreshList();
            	hideList.progressView.setVisibility(View.GONE);
            	hideList.listLayout.setVisibility(View.VISIBLE);
            }
           

		} catch (Exception ex)
		{
			LogUtil.logVerbose("fetching friendlist", ex.toString());
		}
        
        // Runs even when loading failed, so the adapter always redraws.
        hideList.adapter.notifyDataSetChanged();
        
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
